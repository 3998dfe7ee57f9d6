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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A8: logout from Act_Settings wipes the local data and restarts the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    /** Lets the app's restart step run in this JVM: its System.exit is refused (and nothing else). */
    private static void runRestart() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            fail("the app did not exit");
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void logoutWipesAndReturnsToTheStart() throws Exception {
        HomeTest.signedIn("6281200000008", "Joko Susilo");
        Act_Home home = HomeTest.open();
        App app = App.getContext();
        File avatar = new File(app.getApplicationInfo().dataDir + "/app_user/user_small");
        assertTrue(app.getDatabasePath("db_ngobrol.db").exists());

        home.findViewById(R.id.nav_item_settings).performClick();
        Act_Settings settings = HomeTest.start(Act_Settings.class, shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.settings_logout).performClick();
        assertTrue(settings.isFinishing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil("logged out", 10000, () -> "Restarting apps. Please wait...".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(Pref.getInstance().isLoggedIn());
        assertFalse(app.getDatabasePath("db_ngobrol.db").exists());
        assertFalse(app.getDatabasePath("db_ngobrol_chat.db").exists());
        assertFalse(avatar.exists());

        runRestart();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Act_Splash.class.getName(), launch.getComponent().getClassName());
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class, launch).setup().get();
        assertEquals(Act_Intro.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
