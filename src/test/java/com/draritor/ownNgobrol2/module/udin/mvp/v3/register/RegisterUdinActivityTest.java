/*
 * Follows a number with no wallet from the passcode screen to a logged-in wallet home. Opening
 * PasscodeActivity for a signed-in number without an account shows a sign-up offer, and accepting
 * it starts the register form with the phone filled in. The same register button is pressed three
 * times: the first press reveals the PIN fields, the second meets the mismatch alert, and the
 * third shows a confirmation whose positive button creates the account. The account-active dialog
 * then starts the passcode screen again, where the new PIN opens a zero-balance home.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J2: a number without a wallet is offered sign-up; the account form, then the passcode. */
@RunWith(RobolectricTestRunner.class)
public class RegisterUdinActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void newUserSignsUpSetsPasscodeAndLogsIn() throws Exception {
        TestSupport.signIn("6281300000201", "Citra");
        // Sets navNo to 3, the value the drawer entry in PasscodeActivityTest leaves, so the
        // passcode screen opens as it does from the drawer.
        Act_Home.navNo = 3;
        // The activity itself is not kept: the test reaches the sign-up offer it shows through the
        // fixture.
        Robolectric.buildActivity(PasscodeActivity.class).setup();
        Dialog offer = WalletFixture.dialog("sign-up offer");
        offer.findViewById(R.id.ya).performClick();

        RegisterUdinActivity form = Robolectric.buildActivity(RegisterUdinActivity.class,
                WalletFixture.nextStarted(RegisterUdinActivity.class)).setup().get();
        // The phone field is prefilled from the signed-in number, not typed in.
        assertEquals("6281300000201", ((EditText) form.findViewById(R.id.txtWalletMSISDN)).getText().toString());
        ((EditText) form.findViewById(R.id.txtWalletNama)).setText("Citra Lestari");
        ((EditText) form.findViewById(R.id.txtWalletEmail)).setText("citra@mail.example");
        ((EditText) form.findViewById(R.id.et_no_id)).setText("3171000000000201");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // With the account details filled in, this first press only shows the PIN layout and sends
        // nothing.
        form.findViewById(R.id.btnRegisterWallet).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.registrasi_pin_udin_layout).getVisibility());

        // The two PINs must match before anything is sent.
        ((EditText) form.findViewById(R.id.txtWalletpin)).setText("8642");
        ((EditText) form.findViewById(R.id.txtWalletpinConfirm)).setText("8643");
        form.findViewById(R.id.btnRegisterWallet).performClick();
        // 8642 and 8643 differ, so the alert comes from the form's own check.
        assertEquals(form.getString(R.string.error_passcode_notmatch), WalletFixture.alertMessage("mismatch alert"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        ((EditText) form.findViewById(R.id.txtWalletpinConfirm)).setText("8642");
        form.findViewById(R.id.btnRegisterWallet).performClick();
        // The confirmation repeats the entered details, and the name typed above is one of them.
        assertTrue(WalletFixture.alertMessage("confirmation").contains("Nama : Citra Lestari"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);

        Dialog done = WalletFixture.dialog("account active");
        assertEquals(form.getString(R.string.udin_wallet_aktif), ((TextView) done.findViewById(R.id.udin_aktif)).getText().toString());
        done.findViewById(R.id.lanjut).performClick();
        // Only checks that the passcode screen was started; the login below does the passcode
        // step.
        WalletFixture.nextStarted(PasscodeActivity.class);

        HomeUdinActivity home = WalletFixture.login("8642");
        assertEquals("Rp 0,00", ((TextView) home.findViewById(R.id.udin_balance)).getText().toString());
        // A new account has no balance, and its id line ends in digits.
        assertTrue(((TextView) home.findViewById(R.id.udin_id)).getText().toString().matches("Udin ID anda : \\d+"));
    }
}
