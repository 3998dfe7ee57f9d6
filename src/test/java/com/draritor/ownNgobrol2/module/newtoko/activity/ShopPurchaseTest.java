package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.databinding.ActivityShopDetailHistoryBinding;
import com.draritor.ownNgobrol2.module.newtoko.view.ProductHeaderView;
import com.draritor.ownNgobrol2.module.toko.TokoTabTest;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.routes.WalletRoutes;

import static com.draritor.ownNgobrol2.module.toko.TokoTabTest.clickRow;
import static com.draritor.ownNgobrol2.module.toko.TokoTabTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T3/T4/T6: a pulsa product, from the Toko category to the transaction detail, paid with the UDIN passcode. */
@RunWith(RobolectricTestRunner.class)
public class ShopPurchaseTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        TokoTabTest.freshShopProcess();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The Toko tab's category at catRow, the number typed, the product at productRow: the payment screen. */
    public static Act_ShopPayment toPayment(Act_Home home, int catRow, String number, int productRow) throws Exception {
        clickRow((RecyclerView) home.findViewById(R.id.list_shop_categories), catRow);
        Act_ShopProduct product = start(nextStarted(Act_ShopProduct.class));
        ((ProductHeaderView) product.findViewById(R.id.productHeader)).getHeaderInput().setText(number);
        final RecyclerView list = (RecyclerView) product.findViewById(R.id.list_data);
        TestSupport.idleUntil("products", 20000, () -> list.getAdapter().getItemCount() > productRow);
        TokoTabTest.row(list, productRow).findViewById(R.id.item_view).performClick();
        return start(nextStarted(Act_ShopPayment.class));
    }

    /** The payment option at row (rows: 1 UDIN, 3 online card, 5 virtual account): the checkout screen. */
    public static Act_ShopCheckout toCheckout(Act_ShopPayment payment, int row) throws Exception {
        clickRow((RecyclerView) payment.findViewById(R.id.list_payment), row);
        return start(nextStarted(Act_ShopCheckout.class));
    }

    /** Taps pay, enters the passcode on Act_ShopPasscode and hands its result back to checkout. */
    static void payWithPasscode(Act_ShopCheckout checkout, String passcode) throws Exception {
        checkout.findViewById(R.id.btnPay).performClick();
        Intent asked = nextStarted(Act_ShopPasscode.class);
        Act_ShopPasscode pad = start(asked);
        int[] keys = {R.id.btn_passcode_0, R.id.btn_passcode_1, R.id.btn_passcode_2, R.id.btn_passcode_3, R.id.btn_passcode_4,
                R.id.btn_passcode_5, R.id.btn_passcode_6, R.id.btn_passcode_7, R.id.btn_passcode_8, R.id.btn_passcode_9};
        for (char c : passcode.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
        assertTrue(pad.isFinishing());
        shadowOf(checkout).receiveResult(asked, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    /** The data binding of a transaction detail screen (its views carry no ids). */
    public static ActivityShopDetailHistoryBinding detailBinding(Activity detail) {
        return DataBindingUtil.getBinding(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void pulsaPaidWithUdinPasscodeEndsOnDetailAndInHistory() throws Exception {
        String phone = "6281211110002";
        Act_Home home = TokoTabTest.homeOnTokoTab(phone, "Bayu Pulsa");
        WalletFixture.openAccount(phone, "Bayu Pulsa", "1234", "3171000000000002");
        long balance = WalletFixture.topUp(phone, 50000);

        // Pulsa, a Telkomsel number (0812 -> Telkomsel's products), "10.000" for Rp 10.850.
        Act_ShopPayment payment = toPayment(home, 0, "081298765432", 0);
        assertEquals("Telkomsel 10.000", ((TextView) payment.findViewById(R.id.item_title)).getText().toString());
        Act_ShopCheckout checkout = toCheckout(payment, 1);
        assertEquals("Rp 10.850", ((TextView) checkout.findViewById(R.id.paymentTotalAmount)).getText().toString());

        // A wrong passcode is refused and nothing is taken from the wallet.
        payWithPasscode(checkout, "9999");
        assertEquals(checkout.getString(R.string.invalid_password), WalletFixture.alertMessage("refusal"));
        assertEquals(balance, WalletRoutes.account(phone).balance);
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);

        // The right passcode buys it: the detail opens (after the app's 2 s pause) with the status.
        payWithPasscode(checkout, "1234");
        TestSupport.idleUntil("purchase", 20000, () -> WalletRoutes.account(phone).balance == balance - 10850);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent detailIntent = nextStarted(Act_ShopDetailHistory.class);
        String trxId = detailIntent.getStringExtra("trxId");
        Act_ShopDetailHistory detail = start(detailIntent);
        ActivityShopDetailHistoryBinding shown = detailBinding(detail);
        assertEquals("Sukses", shown.trxStatus.getText().toString());
        assertEquals(trxId, shown.trxId.getText().toString());
        final RecyclerView info = (RecyclerView) detail.findViewById(R.id.listInfo);
        TestSupport.idleUntil("receipt rows", 20000, () -> info.getAdapter().getItemCount() == 3);

        // History (the Toko menu's first action) lists it from the server.
        Act_ShopHistory history = start(new Intent(home, Act_ShopHistory.class));
        final RecyclerView rows = (RecyclerView) history.findViewById(R.id.list_history);
        TestSupport.idleUntil("history", 20000, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(trxId, ((com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryAdapter) rows.getAdapter()).getItem(0).trxId);
    }
}
