/*
 * Tests the SMS-code step of activation against the login server from StandIns.
 * LoginTest.requestCode yields the intent Act_Login sends, and LoginRoutes.lastCode gives the code
 * that server issued. A listener on the app's shared Volley queue counts finished requests, so
 * each typed code is followed until its answer arrives. The checks then cover what the app stored
 * and the services and activity it started.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.service.XmppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import standin.StandIns;
import standin.routes.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void setUp() throws Exception {
        // Resets the process-wide statics, such as Volley's queue, that a previous test in this
        // JVM left behind.
        TestSupport.startStandIns();
    }

    /**
     * A5: a wrong SMS code is refused (nothing stored, the screen stays and takes another code);
     * the right one yields the chat password, the XMPP profile check and Act_Publish.
     */
    @Test
    public void wrongCodeRefusedRightCodeLeadsToPublish() throws Exception {
        // The normalised form of the number typed on the login screen; the login server keys its
        // codes by this form.
        String phone = "6281100000003";
        Intent fromLogin = LoginTest.requestCode("081100000003");
        String code = LoginRoutes.lastCode(phone);
        // Built from Act_Login's intent, so the screen has the extras it would get on a device.
        Act_Activation activation = Robolectric.buildActivity(Act_Activation.class, fromLogin).setup().get();
        EditText input = activation.findViewById(R.id.input_code);
        List<String> answered = new CopyOnWriteArrayList<>();
        RequestQueue.RequestFinishedListener<Object> seen = (Request<Object> r) -> answered.add(r.getUrl());
        // AppController keeps its queue in a static field, so this new instance returns the queue
        // the app's own requests use.
        RequestQueue queue = new AppController(App.getContext()).getRequestQueue();
        queue.addRequestFinishedListener(seen);
        try {
            // A wrong code that always differs from the real one: if the real code is "000000",
            // "111111" is used. Setting the text alone submits it.
            input.setText(code.equals("000000") ? "111111" : "000000");
            TestSupport.idleUntil("refusal", 20000, () -> answered.size() == 1);
            // One more second of looper time, so any delayed navigation would have run before the
            // next-activity check.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertNull(shadowOf(activation).getNextStartedActivity());
            // An empty password proves the refused code stored nothing.
            assertEquals("", Pref.getInstance().getPassword());

            input.setText(code);
            // A second finished request is the validation of the right code.
            TestSupport.idleUntil("validation", 20000, () -> answered.size() == 2);
        } finally {
            // Removed even when a wait fails, since the queue outlives this test.
            queue.removeRequestFinishedListener(seen);
        }
        // The expected password is recomputed from the code and the phone number by the app's own
        // generator.
        String password = App.getContext().getPassGenerator().getPass(code, phone);
        assertEquals(password, Pref.getInstance().getPassword());
        assertTrue("validate made no chat account", StandIns.xmpp.hasUser(phone));

        // A short slice of looper time lets the posted start of the service happen.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent profileCheck = shadowOf(App.getContext()).getNextStartedService();
        assertEquals(XmppService.class.getName(), profileCheck.getComponent().getClassName());
        assertEquals(phone, profileCheck.getStringExtra("username"));
        assertEquals(password, profileCheck.getStringExtra("password"));
        assertTrue(profileCheck.getBooleanExtra("onProfileCheck", false));

        // The move to Act_Publish is delayed, so a full second of looper time passes before it is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Act_Publish.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activation.isFinishing());
        assertFalse(Pref.getInstance().hasSyncFirstLogin());
    }
}
