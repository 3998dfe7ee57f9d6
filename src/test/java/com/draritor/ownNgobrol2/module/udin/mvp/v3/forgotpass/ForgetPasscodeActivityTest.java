/*
 * Runs the forgot-passcode flow. A user is signed in and a wallet account is opened with a known
 * passcode and identity number. The test then follows the passcode screen's forgot button to
 * ForgetPasscodeActivity and reads the code sent for the phone from WalletRoutes. The form is sent
 * three times: a wrong code with a wrong identity number, the right code with the wrong number,
 * and then both right. The four-digit passcode shown at the end must log in through
 * WalletFixture.login.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.routes.WalletRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J9 forgot passcode (the passcode screen's button): SMS code and identity number give a new passcode. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasscodeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void otpAndIdentityNumberGiveAPasscodeThatLogsIn() throws Exception {
        String phone = "6281300000701";
        TestSupport.signIn(phone, "Lina");
        // 3171000000000701 is the identity number the server accepts later; 3171000000000799 is
        // the wrong one.
        WalletFixture.openAccount(phone, "Lina", "9090", "3171000000000701");
        // The drawer sets navNo 3 before it opens the passcode screen, so the test sets it the
        // same way.
        Act_Home.navNo = 3;
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        // The forgot button starts ForgetPasscodeActivity; nextStarted waits for that intent, and
        // the test then builds the screen from it.
        passcode.findViewById(R.id.btn_forgot).performClick();
        ForgetPasscodeActivity forgot = Robolectric.buildActivity(ForgetPasscodeActivity.class,
                WalletFixture.nextStarted(ForgetPasscodeActivity.class)).setup().get();
        // Right after setup the latest dialog is the one shown while the SMS code is requested;
        // its closing means the request has answered.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil("SMS code", 20000, () -> !loading.isShowing());
        // The code the screen requested is read for this phone, so the test needs no fixed value.
        String sms = WalletRoutes.lastOtp(phone);
        EditText otp = (EditText) forgot.findViewById(R.id.et_otp);
        EditText identity = (EditText) forgot.findViewById(R.id.et_no_id);

        // A code other than the one sent is refused by the app; a wrong identity number by the server.
        otp.setText(sms.equals("000000") ? "111111" : "000000");
        // Both fields are wrong here, and the toast shows that the app refuses the code before
        // anything reaches the server.
        identity.setText("3171000000000799");
        forgot.findViewById(R.id.btn_forgot).performClick();
        assertEquals(forgot.getString(R.string.forget_wrong_otp), ShadowToast.getTextOfLatestToast());
        // Without this idle the next click would not be taken by the button.
        ShadowLooper.idleMainLooper(); // the button takes clicks again on the next frame
        otp.setText(sms);
        forgot.findViewById(R.id.btn_forgot).performClick();
        // With the right code the server is reached and refuses the identity number; this waits up
        // to 20000 ms for that alert.
        TestSupport.idleUntil("identity refused", 20000, () -> "Nomor identitas tidak sesuai.".equals(WalletFixture.alertMessage("refused")));
        // The refusal is dismissed before the corrected identity number is sent.
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);

        identity.setText("3171000000000701");
        forgot.findViewById(R.id.btn_forgot).performClick();
        // Dialogs shown before the result do not count; this waits until the latest dialog that is
        // not a progress dialog holds a tv_passcode view.
        TestSupport.idleUntil("new passcode", 20000, () -> WalletFixture.dialog("new passcode").findViewById(R.id.tv_passcode) != null);
        Dialog shown = WalletFixture.dialog("new passcode");
        String newPasscode = ((TextView) shown.findViewById(R.id.tv_passcode)).getText().toString();
        // The passcode must be exactly four digits; the value itself is the failure message.
        assertTrue(newPasscode, newPasscode.matches("\\d{4}"));
        // Pressing the dialog's lanjut button must finish the forgot screen.
        shown.findViewById(R.id.lanjut).performClick();
        assertTrue(forgot.isFinishing());
        // The new passcode must open the wallet home.
        WalletFixture.login(newPasscode);
    }
}
