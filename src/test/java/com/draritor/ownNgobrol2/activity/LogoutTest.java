/*
 * Signs a user in, opens Act_Home and confirms logout from Act_Settings. It then checks the
 * results: the process exits with status 0, a restart toast is shown, Pref is logged out, both
 * databases and the sticker folder are gone, and an alarm is set whose intent opens the launcher
 * activity. Because the app calls System.exit, a SecurityManager subclass turns that call into a
 * recorded status while the confirmation runs. Finally, Act_Splash is built from the alarm's
 * intent and is expected to go to Act_Intro, as on a fresh start.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A8: logout from Act_Settings wipes the local data and restarts the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void logoutWipesAndReturnsToTheStart() throws Exception {
        HomeTest.signedIn("6281200000008", "Joko Susilo");
        Act_Home home = HomeTest.open(new Intent(App.getContext(), Act_Home.class));
        App app = App.getContext();
        // Stickers and the main database must exist before logout, so their absence afterwards
        // shows the logout removed them.
        File stickers = new File(app.getApplicationInfo().dataDir + "/app_sticker");
        assertTrue(stickers.list().length > 0);
        assertTrue(app.getDatabasePath("db_ngobrol.db").exists());

        home.findViewById(R.id.nav_item_settings).performClick();
        Act_Settings settings = HomeTest.start(Act_Settings.class, shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.settings_logout).performClick();
        // Pressing logout finishes Act_Settings before anything is confirmed, and the confirmation
        // dialog it showed stays the latest one.
        assertTrue(settings.isFinishing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The app ends its process 100 ms after its toast. Drawn frames move the looper's clock on,
        // so the exit can come at any idle: it is caught here and stands for the process's end.
        Exit exit = new Exit();
        // The manager is installed only around the click and the wait, and it is removed in
        // finally so later code runs without it.
        System.setSecurityManager(exit);
        try {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // There is a wall-clock limit of 10000 ms; the loop idles in 20 ms steps until
            // checkExit has recorded a status.
            long end = System.currentTimeMillis() + 10000;
            while (exit.status == null && System.currentTimeMillis() < end) {
                try {
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                } catch (RuntimeException e) {
                    // The SecurityException from checkExit can surface through the looper. Once a
                    // status is recorded it is swallowed; any failure before that is rethrown.
                    if (exit.status == null) throw e;
                }
                Thread.sleep(20);
            }
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), exit.status);
        assertEquals("Restarting apps. Please wait...", ShadowToast.getTextOfLatestToast());

        assertFalse(Pref.getInstance().isLoggedIn());
        assertFalse(app.getDatabasePath("db_ngobrol.db").exists());
        assertFalse(app.getDatabasePath("db_ngobrol_chat.db").exists());
        assertEquals(0, stickers.list().length);

        // the restart: the alarm set before the exit starts the launcher's screen afresh
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent holds the intent it will fire, and its component must be the
        // one the package manager reports as the launcher entry.
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launch.getComponent());
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class, launch).setup().get();
        assertEquals(Act_Intro.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turns System.exit into an exception that records its status; allows everything else. */
    private static final class Exit extends SecurityManager {
        /**
         * Stays null until checkExit runs; it is volatile so the waiting loop sees a write made on
         * another thread.
         */
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing keeps System.exit from ending the JVM; the exception unwinds through the
            // app's code instead.
            throw new SecurityException("exit " + status);
        }
    }
}
