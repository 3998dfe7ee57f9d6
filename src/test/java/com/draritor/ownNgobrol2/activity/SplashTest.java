/*
 * Launches the splash activity three times within one test and checks where each launch sends the
 * user: the intro on the first run, the login on the next, and the home screen once
 * TestSupport.signIn has run. The order matters, because the second result depends on the first
 * launch having happened.
 */
package com.draritor.ownNgobrol2.activity;

import android.Manifest;
import android.app.Activity;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** A2: the first run goes to the intro, the next ones to the login, a signed-in user home. */
    @Test
    public void routesFirstRunToIntroThenLoginThenHome() throws Exception {
        // Granted before any launch, so all three launches see the same permission state.
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        assertEquals(Act_Intro.class.getName(), launch());
        assertEquals(Act_Login.class.getName(), launch());
        TestSupport.signIn("6281100000004", "Splash");
        assertEquals(Act_Home.class.getName(), launch());
    }

    /**
     * Builds a new splash activity, requires that it finishes itself, and returns the class name
     * of the activity it started.
     */
    private static String launch() {
        Activity splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
