/*
 * Takes a signed-in user with a topped-up UDIN wallet through a Telkomsel pulsa purchase. The path
 * runs from Toko category 0 through the product list, the payment options and checkout, then pays
 * with the passcode pad. A wrong passcode comes first and must leave the wallet balance unchanged,
 * then the right one must take exactly the price. After that the test checks the transaction
 * detail and the server-side history. payWithPasscode performs the pay, pad and result hand-back
 * steps for each attempt.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.databinding.ActivityShopDetailHistoryBinding;
import com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryAdapter;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.routes.WalletRoutes;

import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.detailBinding;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.nextStarted;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.start;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.toCheckout;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.toPayment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T3/T4/T6: a pulsa product, from the Toko category to the transaction detail, paid with the UDIN passcode. */
@RunWith(RobolectricTestRunner.class)
public class ShopPurchaseTest {

    @Before
    public void setUp() throws Exception {
        // This resets the shop singletons so that homeOnTokoTab builds them against this test's
        // application.
        ShopFixture.freshShopProcess();
    }

    /** Taps pay, enters the passcode on Act_ShopPasscode and hands its result back to checkout. */
    static void payWithPasscode(Act_ShopCheckout checkout, String passcode) throws Exception {
        // Pressing pay starts Act_ShopPasscode, and nextStarted waits until the app has asked for
        // it.
        checkout.findViewById(R.id.btnPay).performClick();
        Intent asked = nextStarted(Act_ShopPasscode.class);
        Act_ShopPasscode pad = start(asked);
        for (char c : passcode.toCharArray()) {
            // Each passcode character is turned into a button id by name, so "1234" taps
            // btn_passcode_1 through btn_passcode_4. getIdentifier returns 0 for a character that
            // has no button, and the test then fails there.
            pad.findViewById(pad.getResources().getIdentifier("btn_passcode_" + c, "id", pad.getPackageName())).performClick();
        }
        // The pad finishes itself after the last digit without any extra confirm tap.
        assertTrue(pad.isFinishing());
        // Results are not passed between activities started separately, so the pad's result code
        // and intent are delivered to checkout by hand.
        shadowOf(checkout).receiveResult(asked, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    @Test
    public void pulsaPaidWithUdinPasscodeEndsOnDetailAndInHistory() throws Exception {
        String phone = "6281211110002";
        Act_Home home = ShopFixture.homeOnTokoTab(phone, "Bayu Pulsa");
        WalletFixture.openAccount(phone, "Bayu Pulsa", "1234", "3171000000000002");
        // The balance after the top-up is the baseline that both passcode attempts are checked
        // against.
        long balance = WalletFixture.topUp(phone, 50000);

        // Pulsa, a Telkomsel number (0812 -> Telkomsel's products), "10.000" for Rp 10.850.
        Act_ShopPayment payment = toPayment(home, 0, "081298765432", "Telkomsel 10.000");
        assertEquals("Telkomsel 10.000", ((TextView) payment.findViewById(R.id.item_title)).getText().toString());
        Act_ShopCheckout checkout = toCheckout(payment, 1);
        // With UDIN chosen, the total equals the product price of Rp 10.850 and no fee is added.
        assertEquals("Rp 10.850", ((TextView) checkout.findViewById(R.id.paymentTotalAmount)).getText().toString());

        // A wrong passcode is refused and nothing is taken from the wallet.
        payWithPasscode(checkout, "9999");
        assertEquals(checkout.getString(R.string.invalid_password), ShopFixture.alertMessage());
        assertEquals(balance, WalletRoutes.account(phone).balance);
        // The refusal alert is dismissed before the second attempt.
        ShopFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);

        // The right passcode buys it: the detail opens (after the app's 2 s pause) with the status.
        payWithPasscode(checkout, "1234");
        // The balance must fall by exactly the price: the 50000 top-up goes down by 10850.
        TestSupport.idleUntil("purchase", 20000, () -> WalletRoutes.account(phone).balance == balance - 10850);
        // Moving the main looper on 3 s gets past the app's pause, after which the detail activity
        // can be started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent detailIntent = nextStarted(Act_ShopDetailHistory.class);
        // The same transaction id is checked on the detail screen and again in the history list.
        String trxId = detailIntent.getStringExtra("trxId");
        Act_ShopDetailHistory detail = start(detailIntent);
        ActivityShopDetailHistoryBinding shown = detailBinding(detail);
        assertEquals("Sukses", shown.trxStatus.getText().toString());
        assertEquals(trxId, shown.trxId.getText().toString());
        final RecyclerView info = (RecyclerView) detail.findViewById(R.id.listInfo);
        // The receipt rows come in after the screen opens, so the test waits for all three.
        TestSupport.idleUntil("receipt rows", 20000, () -> info.getAdapter().getItemCount() == 3);

        // History (the Toko menu's first action) lists it from the server.
        Act_ShopHistory history = ShopFixture.history(home, 1);
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.list_history);
        // The only history row is the transaction just paid.
        assertEquals(trxId, ((HistoryAdapter) rows.getAdapter()).getItem(0).trxId);
    }
}
