package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeUdinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 top-up: bank list -> amount -> confirm raises the balance shown on the wallet home. */
@RunWith(RobolectricTestRunner.class)
public class TopupActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void topUpThroughChosenBankRaisesBalance() throws Exception {
        TestSupport.signIn("6281300000301", "Dewi");
        WalletFixture.openAccount("6281300000301", "Dewi", "4321", "3171000000000301");
        HomeUdinActivity home = WalletFixture.login("4321");
        // The account is new, so any balance after the top-up comes from this test alone.
        assertEquals("Rp 0,00", ((TextView) home.findViewById(R.id.udin_balance)).getText().toString());
        home.findViewById(R.id.menu_topup_balance).performClick();
        TopupActivity topup = Robolectric.buildActivity(TopupActivity.class,
                WalletFixture.nextStarted(TopupActivity.class)).setup().get();
        TextView bankName = (TextView) topup.findViewById(R.id.tv_bank_name);
        // The bank name is filled in only after the bank list loads; the first bank is shown by
        // default.
        TestSupport.idleUntil("bank list", 20000, () -> "BCA".equals(bankName.getText().toString()));

        topup.findViewById(R.id.lay_pilih_bank).performClick();
        // The bank chooser is kept so that the later wait can tell the instruction dialog apart
        // from it.
        Dialog banks = ShadowDialog.getLatestDialog();
        // Row 1 is the second bank, and the screen's bank name changes at once with no server
        // round trip.
        WalletFixture.tap((RecyclerView) banks.findViewById(R.id.rv_list_of_bank), 1);
        assertEquals("Mandiri", bankName.getText().toString());

        // Under the minimum the app refuses before asking the server.
        EditText amount = (EditText) topup.findViewById(R.id.et_topup_nominal);
        // 5000 is below the minimum of 10000 given in the alert, so no request is made.
        amount.setText("5000");
        topup.findViewById(R.id.lay_top_up_sekarang).performClick();
        assertEquals("Nominal Top Up Minimal Rp10.000", WalletFixture.alertMessage("minimum alert"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);

        amount.setText("50000");
        topup.findViewById(R.id.lay_top_up_sekarang).performClick();
        // The latest dialog must differ from the bank chooser and hold the confirm button; the
        // chooser alone would pass a plain non-null check.
        TestSupport.idleUntil("transfer instructions", 20000, () -> ShadowDialog.getLatestDialog() != banks
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_topup_confirm) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The instruction dialog shows the chosen bank together with its code in brackets.
        assertEquals("Mandiri (008)", ((TextView) pay.findViewById(R.id.d_tv_bank_name)).getText().toString());
        String due = ((TextView) pay.findViewById(R.id.d_tv_topup_nominal_pay)).getText().toString();
        // The regex accepts Rp 50.000 through Rp 50.999: the requested 50000 with its last three
        // digits free.
        assertTrue(due, due.matches("Rp 50\\.\\d{3}"));
        // Stripping non-digits turns, for example, "Rp 50.123" into 50123, the amount the later
        // checks expect.
        long nominal = Long.parseLong(due.replaceAll("\\D", ""));

        pay.findViewById(R.id.btn_topup_confirm).performClick();
        // The confirmation must quote the exact amount due, formatted by the same rupiah helper.
        assertTrue(WalletFixture.alertMessage("confirmed").startsWith("Top up Rp " + WalletFixture.rupiah(nominal) + " berhasil"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        // The positive button on the success alert closes the top-up screen.
        assertTrue(topup.isFinishing());

        // The refresh menu item reloads the balance. Since it started at 0, it must now equal the
        // amount due.
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        TextView balance = (TextView) home.findViewById(R.id.udin_balance);
        TestSupport.idleUntil("new balance", 20000, () -> balance.getText().toString().equals("Rp " + WalletFixture.rupiah(nominal) + ",00"));
    }

    @Test
    public void topUpOfFiveBillionShowsTheAmountToTransfer() throws Exception {
        TestSupport.signIn("6281300000302", "Dewi");
        WalletFixture.openAccount("6281300000302", "Dewi", "4321", "3171000000000302");
        HomeUdinActivity home = WalletFixture.login("4321");
        home.findViewById(R.id.menu_topup_balance).performClick();
        TopupActivity topup = Robolectric.buildActivity(TopupActivity.class,
                WalletFixture.nextStarted(TopupActivity.class)).setup().get();
        TextView bankName = (TextView) topup.findViewById(R.id.tv_bank_name);
        TestSupport.idleUntil("bank list", 20000, () -> "BCA".equals(bankName.getText().toString()));

        // Rp 5.000.000.000 is past the int range.
        ((EditText) topup.findViewById(R.id.et_topup_nominal)).setText("5000000000");
        topup.findViewById(R.id.lay_top_up_sekarang).performClick();
        // No dialog has been shown earlier in this test, so any dialog with the confirm button is
        // the instruction dialog.
        TestSupport.idleUntil("transfer instructions", 20000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_topup_confirm) != null);
        String due = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_tv_topup_nominal_pay)).getText().toString();
        // Expects 5.000.000.xxx: the full amount kept, with only the last three digits free.
        assertTrue(due, due.matches("Rp 5\\.000\\.000\\.\\d{3}"));
    }
}
