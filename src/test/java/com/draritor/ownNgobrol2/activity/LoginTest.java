/*
 * Exercises Act_Login's request for an SMS code. requestCode fills in a number, ticks the
 * agreement, confirms the dialog and idles until the screen finishes, then returns the intent that
 * opens Act_Activation. numberGetsCode checks that intent's extras, what Pref now holds, and what
 * LoginRoutes recorded for the request. TestSupport.startStandIns runs before each test, ahead of
 * any screen being built.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.model.SMSLoginRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.routes.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    /**
     * Types a local number into Act_Login as a user does (agreement ticked, confirmed with "Yakin")
     * and returns the intent the screen starts once the server answered.
     */
    static Intent requestCode(String localNumber) throws Exception {
        Act_Login login = Robolectric.buildActivity(Act_Login.class, new Intent()).setup().get();
        Button send = login.findViewById(R.id.button_login);
        ((EditText) login.findViewById(R.id.phone_number)).setText(localNumber);
        // The send button's enabled state follows the agreement checkbox, so it is checked on both
        // sides of the tick.
        assertFalse("enabled before the agreement is ticked", send.isEnabled());
        ((CheckBox) login.findViewById(R.id.buttonAgreement)).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        // The send click opens a confirmation dialog, so the latest dialog is that one, and its
        // positive button is the confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer does not arrive within the click, so the main looper is idled for up to 20000
        // ms until the screen finishes, which happens once it has started its next activity.
        TestSupport.idleUntil("Act_Activation", 20000, () -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(login).getNextStartedActivity(); // the permission ask
        assertEquals(Act_Activation.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A4: a number typed into Act_Login gets an SMS code and leads to Act_Activation. */
    @Test
    public void numberGetsCode() throws Exception {
        Intent next = requestCode("081100000002");

        // The local number 081100000002 is expected back in international form: its leading 0 is
        // replaced by the country code 62, giving 6281100000002. That form is used as the user ID,
        // the stored phone and the LoginRoutes key.
        String phone = "6281100000002";
        assertNotNull("the stand-in sent no SMS", LoginRoutes.lastCode(phone));
        SMSLoginRequest sent = (SMSLoginRequest) next.getSerializableExtra(Act_Login.ACTIVATION_DATA);
        assertEquals(phone, sent.getUserID());
        // The message id handed to Act_Activation must equal the one Pref stored, so both screens
        // refer to the same SMS.
        assertEquals(Pref.getInstance().getMessageIdSms(), next.getStringExtra(Act_Login.MESSAGE_ID));
        assertEquals(phone, Pref.getInstance().getPhone());
        assertEquals("62", Pref.getInstance().getPhoneCode());
        // Positive counters show only that both the install and download calls were served at
        // least once during the request.
        assertTrue(LoginRoutes.counter("install") > 0 && LoginRoutes.counter("download") > 0);
    }
}
