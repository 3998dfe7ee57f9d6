package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.BonusUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeUdinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.routes.WalletRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J7: the referral screen (settings row 1) takes an upline's code; the upline's bonus screen counts the downline. */
@RunWith(RobolectricTestRunner.class)
public class ReferralUdinActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void uplineCodeIsTakenOnceAndCountsOnTheUplinesBonus() throws Exception {
        String upline = "6281300000601", phone = "6281300000602";
        // The upline gets an account but is never signed in, so the app's user stays the downline
        // signed in on the next line.
        WalletFixture.openAccount(upline, "Joko", "7777", "3171000000000601");
        TestSupport.signIn(phone, "Kiki");
        WalletFixture.openAccount(phone, "Kiki", "8888", "3171000000000602");
        // Logs in with the downline's passcode, the one given to its account on the line before.
        HomeUdinActivity home = WalletFixture.login("8888");
        WalletFixture.tap(WalletFixture.settings(home), 1);
        ReferralUdinActivity referral = Robolectric.buildActivity(ReferralUdinActivity.class,
                WalletFixture.nextStarted(ReferralUdinActivity.class)).setup().get();
        TextView own = (TextView) referral.findViewById(R.id.referral_registrasi);
        // The own code arrives asynchronously; waiting until it reads as UD plus digits and
        // capitals ensures the text reused below is the server's code, not the layout's
        // placeholder.
        TestSupport.idleUntil("own code", 20000, () -> own.getText().toString().matches("UD[0-9A-Z]+"));
        EditText code = (EditText) referral.findViewById(R.id.referral_uplink);

        // One's own code is refused before anything is sent.
        code.setText(own.getText().toString().toLowerCase());
        // Lowercasing the own code checks that the same-code rule still holds when only the case
        // differs. The button first opens a confirm dialog, and only its lanjut button goes on.
        referral.findViewById(R.id.uplink_button).performClick();
        WalletFixture.dialog("confirm").findViewById(R.id.lanjut).performClick();
        assertEquals(referral.getString(R.string.same_referral), WalletFixture.alertMessage("own code"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);

        code.setText(WalletRoutes.account(upline).refId);
        referral.findViewById(R.id.uplink_button).performClick();
        WalletFixture.dialog("confirm").findViewById(R.id.lanjut).performClick();
        // The success dialog appears only once the server has answered, so the test polls for its
        // text view instead of reading it at once.
        TestSupport.idleUntil("upline taken", 20000, () -> WalletFixture.dialog("success").findViewById(R.id.success_validate_text) != null);
        Dialog success = WalletFixture.dialog("success");
        assertTrue(((TextView) success.findViewById(R.id.success_validate_text)).getText().toString().contains("Joko"));
        TextView uplineShown = (TextView) referral.findViewById(R.id.tv_id_uplink);
        TestSupport.idleUntil("upline shown", 20000, () -> "Upline Anda : Joko".equals(uplineShown.getText().toString()));
        // A disabled button is what stops a second upline code from being sent.
        assertTrue(!referral.findViewById(R.id.uplink_button).isEnabled());
        success.findViewById(R.id.lanjut).performClick();
        // The intent is kept so the bonus screen can be rebuilt after the phone in Pref changes.
        Intent bonus = WalletFixture.nextStarted(BonusUdinActivity.class);

        // The upline's own app shows the new downline.
        Pref.getInstance().setPhone(upline);
        BonusUdinActivity totals = Robolectric.buildActivity(BonusUdinActivity.class, bonus).setup().get();
        TextView downlines = (TextView) totals.findViewById(R.id.total_downline);
        TestSupport.idleUntil("downline count", 20000, () -> "1".equals(downlines.getText().toString()));
        // The upline has earned nothing yet, so a downline count of 1 comes with a zero total.
        assertEquals("Rp 0,00", ((TextView) totals.findViewById(R.id.total_saldo)).getText().toString());
    }
}
