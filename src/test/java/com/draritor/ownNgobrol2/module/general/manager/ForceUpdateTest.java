/*
 * Checks that opening the home screen looks up the latest app version, and that a served version
 * code above BuildConfig.VERSION_CODE brings up a non-cancelable update dialog whose positive
 * button opens the store page for this package. Each test signs in through HomeTest, opens
 * Act_Home and drives the main looper by hand. setUp clears the static
 * GetLatestAppVersionManager.hasCheckedLatestVersion so every test starts with no lookup done.
 * tearDown puts HomeRoutes.latestVersionCode back to the build's own code, under which no dialog
 * is expected.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.BuildConfig;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.HomeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.routes.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A7: the version lookup Act_Home asks for (through Update) and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        // The flag is static, so it survives from one test to the next in the same JVM; left true,
        // the next test's home screen would make no lookup at all.
        GetLatestAppVersionManager.hasCheckedLatestVersion = false; // once per process
    }

    @After
    public void tearDown() {
        // Restoring the served code keeps a newer version set by one test from raising the dialog
        // in a later one.
        HomeRoutes.latestVersionCode = BuildConfig.VERSION_CODE;
    }

    @Test
    public void updateDialogShowsWhenLookupSaysSo() throws Exception {
        // Anything above the installed code counts as newer; one above is the smallest such value.
        HomeRoutes.latestVersionCode = BuildConfig.VERSION_CODE + 1;
        HomeTest.signedIn("6281200000006", "Tono");
        Act_Home home = HomeTest.open();
        // The lookup's answer is not there right after open(), so the looper is idled repeatedly
        // for up to 10000 ms until a dialog exists.
        TestSupport.idleUntil("update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.alert_message_update_app_confirmation), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click only queues work on the main looper; idling it lets the store activity be
        // started before getNextStartedActivity is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + App.getContext().getPackageName(), store.getDataString());
    }

    @Test
    public void noDialogForTheCurrentVersionAndLookupOncePerProcess() throws Exception {
        HomeTest.signedIn("6281200000007", "Wati");
        // Lookups served before this test opens home, so the final check counts only the requests
        // this test causes.
        int asked = HomeTest.served("config_c/lookup");
        HomeTest.open();
        // With an equal version no dialog ever shows, so the flag turning true is the only sign
        // that the lookup has finished.
        TestSupport.idleUntil("version looked up", 10000, () -> GetLatestAppVersionManager.hasCheckedLatestVersion);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a newer release later in the same run is not asked for again
        HomeRoutes.latestVersionCode = BuildConfig.VERSION_CODE + 1;
        HomeTest.open();
        // Gives a second lookup, if one were made, time to be served before the count is read; the
        // count must have risen by exactly one, the first open's lookup.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(asked + 1, HomeTest.served("config_c/lookup"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
