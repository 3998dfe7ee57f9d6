/*
 * Checks the quiet-hours panel of the settings screen opened from the home drawer: ticking it,
 * picking start and end times in TimePickerDialogs, saving, and reopening to find the values kept.
 * A second save with the start picker confirmed unchanged, and a cancel after unticking, must both
 * leave the saved state as it was. Clicks and dialogs post work to the main looper, so each step
 * idles it before views are read. The backup and restore entries are then checked by building the
 * activity each click asks for.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.module.general.activity.BackupDBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B2: Act_Settings from the home drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    /**
     * Clicks a start or end field, sets the dialog it opens and confirms with the positive button;
     * the dialog is taken as the most recent one, so no other dialog may open in between.
     */
    private static void pickTime(Act_Settings settings, int field, int hour, int minute) {
        settings.findViewById(field).performClick();
        // Idles so the click's work has run before the dialog is looked up.
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm handler update the time text before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fails right here unless settings_container became visible, so a panel that does not open is
     * reported at its cause.
     */
    private static void openQuietHours(Act_Settings settings) {
        settings.findViewById(R.id.settings_quiet_hours).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_container).getVisibility());
    }

    @Test
    public void quietHoursAreKeptAndEntriesOpen() throws Exception {
        HomeTest.signedIn("6281200000004", "Dewi Lestari");
        Act_Home home = HomeTest.open();
        home.findViewById(R.id.nav_item_settings).performClick();
        Act_Settings settings = HomeTest.start(Act_Settings.class, shadowOf(home).getNextStartedActivity());

        openQuietHours(settings);
        settings.findViewById(R.id.enableButton).performClick();
        pickTime(settings, R.id.startTime, 22, 0);
        pickTime(settings, R.id.endTime, 6, 30);
        // Start 22:00 and end 06:30 show as "HH:mm - HH:mm" with zero padding; an end earlier than
        // the start, crossing midnight, is accepted.
        assertEquals("22:00 - 06:30", ((TextView) settings.findViewById(R.id.timeText)).getText().toString());
        settings.findViewById(R.id.setButton).performClick();
        ShadowLooper.idleMainLooper();
        // Saving hides the panel with GONE, not INVISIBLE.
        assertEquals(View.GONE, settings.findViewById(R.id.settings_container).getVisibility());

        openQuietHours(settings);
        // Reopening reads back what was saved: the box ticked and the same time text.
        assertTrue(((CheckBox) settings.findViewById(R.id.enableButton)).isChecked());
        assertEquals("22:00 - 06:30", ((TextView) settings.findViewById(R.id.timeText)).getText().toString());

        // the start picker opens at the saved 22:00, so confirming it unchanged keeps 22:00
        settings.findViewById(R.id.startTime).performClick();
        ShadowLooper.idleMainLooper();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saved again so the text read after reopening comes from the start picker's own initial
        // value.
        settings.findViewById(R.id.setButton).performClick();
        ShadowLooper.idleMainLooper();
        openQuietHours(settings);
        assertEquals("22:00 - 06:30", ((TextView) settings.findViewById(R.id.timeText)).getText().toString());

        // turned off but cancelled: the kept hours stay on
        settings.findViewById(R.id.enableButton).performClick();
        // Cancel must discard the unticking done just before it.
        settings.findViewById(R.id.cancelButton).performClick();
        ShadowLooper.idleMainLooper();
        openQuietHours(settings);
        assertTrue(((CheckBox) settings.findViewById(R.id.enableButton)).isChecked());
        // Back is pressed and idled before the backup and restore entries are clicked.
        settings.onBackPressed();
        ShadowLooper.idleMainLooper();

        // Each entry is checked by starting the activity its click asks for, backup first and
        // restore second.
        settings.findViewById(R.id.settings_backup).performClick();
        HomeTest.start(BackupDBActivity.class, shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.settings_restore).performClick();
        HomeTest.start(Act_RestoreDB.class, shadowOf(settings).getNextStartedActivity());
    }
}
