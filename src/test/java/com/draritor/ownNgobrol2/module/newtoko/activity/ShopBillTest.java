package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.view.ProductHeaderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.alertMessage;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.clickAlert;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.clickRow;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.detailBinding;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.nextStarted;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.row;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.start;
import static org.junit.Assert.assertEquals;

/**
 * T3/T4 postpaid: an electricity bill looked up by customer number (an unknown one refused),
 * previewed, and paid by virtual account, the bank's transfer completing it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBillTest {

    @Before
    public void setUp() throws Exception {
        ShopFixture.freshShopProcess();
    }

    @Test
    public void knownCustomersBillIsPreviewedAndPaidByVirtualAccount() throws Exception {
        Act_Home home = ShopFixture.homeOnTokoTab("6281211110007", "Gita Tagihan");
        // "Listrik PLN" has sub-categories; "Tagihan Listrik" is the second.
        clickRow((RecyclerView) home.findViewById(R.id.list_shop_categories), 2);
        Act_ShopSubCategory sub = start(nextStarted(Act_ShopSubCategory.class));
        clickRow((RecyclerView) sub.findViewById(R.id.list_subcat), 1);
        Act_ShopProduct product = start(nextStarted(Act_ShopProduct.class));
        EditText number = ((ProductHeaderView) product.findViewById(R.id.productHeader)).getHeaderInput();

        // A customer number the biller does not know is refused.
        number.setText("531200000000");
        product.findViewById(R.id.layout_request_bill).performClick();
        assertEquals("Invalid Account Number!", alertMessage());
        clickAlert(DialogInterface.BUTTON_POSITIVE);

        // A known one gets its bill previewed: customer, bill and admin fee.
        number.setText("531234567890");
        product.findViewById(R.id.layout_request_bill).performClick();
        Act_ShopBillPreview preview = start(nextStarted(Act_ShopBillPreview.class));
        RecyclerView bill = (RecyclerView) preview.findViewById(R.id.listInfo);
        assertEquals("Budi Santoso", ((TextView) row(bill, 1).findViewById(R.id.itemValue)).getText().toString());
        assertEquals("Rp 245.000", ((TextView) row(bill, 3).findViewById(R.id.itemValue)).getText().toString());
        preview.findViewById(R.id.btnCheckout).performClick();

        // Virtual account: bill + admin Rp 2.500 + Rp 4.000 fee; paying opens the account to transfer to.
        Act_ShopCheckout checkout = ShopFixture.toCheckout(start(nextStarted(Act_ShopPayment.class)), 5);
        assertEquals("Rp 251.500", ((TextView) checkout.findViewById(R.id.paymentTotalAmount)).getText().toString());
        checkout.findViewById(R.id.btnPay).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Act_ShopVaViewer va = start(nextStarted(Act_ShopVaViewer.class));
        String account = ((TextView) va.findViewById(R.id.paymentAccountNumber)).getText().toString();
        assertEquals("3935881211110007", account);
        assertEquals("Rp 251.500", ((TextView) va.findViewById(R.id.paymentAmount)).getText().toString());
        assertEquals(2, ((RecyclerView) va.findViewById(R.id.listWording)).getAdapter().getItemCount());

        // The bank reports the transfer; back from the viewer, the detail shows the bill paid.
        ShopFixture.http("https://core.chatapp.example/va/" + account + "/pay", "application/x-www-form-urlencoded", "amount=251500");
        va.findViewById(R.id.btn_detail).performClick();
        ShopFixture.comeBackTo(checkout);
        final Act_ShopDetailHistory detail = start(nextStarted(Act_ShopDetailHistory.class));
        TestSupport.idleUntil("paid", 20000, () -> "Sukses".equals(detailBinding(detail).trxStatus.getText().toString()));
    }
}
