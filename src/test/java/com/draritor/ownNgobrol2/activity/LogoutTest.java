package com.draritor.ownNgobrol2.activity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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
        ActivityController<Act_Home> controller = HomeTest.openController(new Intent(App.getContext(), Act_Home.class));
        Act_Home home = controller.get();
        App app = App.getContext();
        File stickers = new File(app.getApplicationInfo().dataDir + "/app_sticker");
        assertTrue(stickers.list().length > 0);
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
        assertEquals(0, stickers.list().length);

        // the restart: the app exits (not run in this JVM) and its launcher starts it afresh
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class, launch).setup().get();
        assertEquals(Act_Intro.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy(); // drops the pending exit with the old process
    }
}
