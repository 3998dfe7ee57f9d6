/*
 * Lets the user switch quiet hours on or off and choose a start and end time, stored in the
 * default SharedPreferences under enableQuietHours and four hour/minute keys. onCreateView binds
 * the views and writes the saved times into startTime and endTime as zero-padded "HH:mm". onResume
 * restores the checkbox, wires the listeners and refreshes the summary. Tapping a time opens
 * TimePickerFragment, which writes the chosen time back into that TextView. The TextViews hold the
 * pending choice until setButton parses them and saves, so the "HH:mm" text written by both
 * formatters must stay parseable by setButton.
 */
package com.draritor.ownNgobrol2.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritor.ownNgobrol2.R;

import java.util.Calendar;
import java.util.Locale;

public class Fragment_Quiet_Hours extends Fragment {
    private final String TAG = Fragment_Quiet_Hours.class.getSimpleName();
    /**
     * Assigned in onCreateView and read in onResume and setButton, which the lifecycle only calls
     * after the view exists.
     */
    SharedPreferences pref;
    /**
     * Package-private so the view binder can assign these fields directly.
     */
    @Bind(R.id.enableButton) CheckBox enabledButton;
    @Bind(R.id.timeText) TextView timeText;
    @Bind(R.id.startTime) TextView startTime;
    @Bind(R.id.endTime) TextView endTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiet_hours, container, false);
        ButterKnife.bind(this, view);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key gives 0, so an unset time is shown as "00:00".
        int startpickerHour = pref.getInt("startHourQuiet", 0);
        int startpickerMin = pref.getInt("startMinuteQuiet", 0);
        int endpickerHour = pref.getInt("endHourQuiet", 0);
        int endpickerMin = pref.getInt("endMinuteQuiet", 0);

        // For example, hour 7 and minute 5 become "07:05", which is the form setButton later
        // splits on ":".
        startTime.setText(String.format(Locale.getDefault(), "%02d", startpickerHour) + ":" +
                String.format(Locale.getDefault(), "%02d", startpickerMin));
        endTime.setText(String.format(Locale.getDefault(), "%02d", endpickerHour) + ":" +
                String.format(Locale.getDefault(), "%02d", endpickerMin));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved switch state, defaulting to off, every time the fragment resumes.
        boolean isEnabled = pref.getBoolean("enableQuietHours", false);
        enabledButton.setChecked(isEnabled);

        startTime.setEnabled(isEnabled);
        endTime.setEnabled(isEnabled);
        changeTimeTexts(isEnabled);
        startTime.setClickable(isEnabled);
        startTime.setClickable(isEnabled);

        // This listener is registered after setChecked, so restoring the saved state does not fire
        // it. It only mirrors the checkbox onto the time views' enabled state and colour. Nothing
        // is saved until setButton runs.
        enabledButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startTime.setEnabled(isChecked);
                endTime.setEnabled(isChecked);
                startTime.setClickable(isChecked);
                startTime.setClickable(isChecked);
                changeTimeTexts(isChecked);

            }
        });

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerFragment frag = new TimePickerFragment();
                // Here a missing key gives -1, not onCreateView's 0, so the dialog opens at the
                // current time. The picker starts from the saved value, not from the text
                // currently shown.
                frag.setVars(pref.getInt("startHourQuiet", -1),
                        pref.getInt("startMinuteQuiet", -1), startTime);
                // The target fragment lets onTimeSet refresh the summary and find the right
                // TextView again if the dialog was re-created.
                frag.setTargetFragment(Fragment_Quiet_Hours.this, 0);
                // onTimeSet compares against this tag to pick startTime when its TextView
                // reference has been lost.
                frag.show(getFragmentManager(), "start_time_picker");
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerFragment frag = new TimePickerFragment();
                frag.setVars(pref.getInt("endHourQuiet", -1),
                        pref.getInt("endMinuteQuiet", -1), endTime);
                frag.setTargetFragment(Fragment_Quiet_Hours.this, 0);
                frag.show(getFragmentManager(), "end_time_picker");
            }
        });

        // The summary, e.g. "22:00 - 06:00", is refreshed here and whenever a picker changes
        // startTime or endTime.
        setTimeText();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the current texts of startTime and endTime, so it must run after they are updated.
     */
    private void setTimeText() {
        timeText.setText(startTime.getText() + " - " + endTime.getText());
    }

    /**
     * Parses each "HH:mm" text by splitting on ":", so "22:30" gives 22 and 30. It saves the
     * checkbox state and the times in a single apply, whether or not quiet hours are enabled, and
     * then navigates back. Text without a ":" or with non-numeric parts would throw before
     * anything is written.
     */
    @OnClick(R.id.setButton)
    public void setButton() {
        if (enabledButton.isChecked()) {
            String start = startTime.getText().toString();
            String[] start_splits = start.split(":");
            String end = endTime.getText().toString();
            String[] end_splits = end.split(":");

            int startpickerHour = Integer.parseInt(start_splits[0]);
            int startpickerMin = Integer.parseInt(start_splits[1]);
            int endpickerHour = Integer.parseInt(end_splits[0]);
            int endpickerMin = Integer.parseInt(end_splits[1]);

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("enableQuietHours", enabledButton.isChecked());
            editor.putInt("startHourQuiet", startpickerHour);
            editor.putInt("startMinuteQuiet", startpickerMin);
            editor.putInt("endHourQuiet", endpickerHour);
            editor.putInt("endMinuteQuiet", endpickerMin);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();

        } else {
            String start = startTime.getText().toString();
            String[] start_splits = start.split(":");
            String end = endTime.getText().toString();
            String[] end_splits = end.split(":");

            int startpickerHour = Integer.parseInt(start_splits[0]);
            int startpickerMin = Integer.parseInt(start_splits[1]);
            int endpickerHour = Integer.parseInt(end_splits[0]);
            int endpickerMin = Integer.parseInt(end_splits[1]);

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("enableQuietHours", enabledButton.isChecked());
            editor.putInt("startHourQuiet", startpickerHour);
            editor.putInt("startMinuteQuiet", startpickerMin);
            editor.putInt("endHourQuiet", endpickerHour);
            editor.putInt("endMinuteQuiet", endpickerMin);
            editor.apply();
        }
        getActivity().onBackPressed();
    }

    @OnClick(R.id.cancelButton)
    public void cancelButton() { getActivity().onBackPressed(); }

    /**
     * Colours the time texts grey when enabled and grey_5 when disabled.
     */
    private void changeTimeTexts(boolean isEnabled) {
        if (isEnabled) {
            startTime.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.grey)));
            endTime.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.grey)));
        } else {
            startTime.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.grey_5)));
            endTime.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.grey_5)));
        }
    }

    /**
     * A static nested class, so the framework can re-create it through its no-argument
     * constructor. The values from setVars are not kept in saved state, so a re-created instance
     * has hour and minute 0 and timeViewer null. onTimeSet handles the null reference through the
     * target fragment and the tag.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        private int hour, minute;
        private TextView timeViewer;

        public void setVars(int hour, int minute, TextView timeView) {
            this.hour = hour;
            this.minute = minute;
            timeViewer = timeView;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Back presses and outside touches do not dismiss the dialog, so only its own buttons
            // close it.
            setCancelable(false);
            final Calendar c = Calendar.getInstance();

            // A negative value means no time is saved yet; then the current time is used.
            if (hour < 0) hour = c.get(Calendar.HOUR_OF_DAY);
            if (minute < 0) minute = c.get(Calendar.MINUTE);

            // The dialog's 12- or 24-hour display follows the device setting, but onTimeSet always
            // receives and writes 24-hour values.
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            // Restores the lost TextView reference, taking startTime when the tag is
            // "start_time_picker" and endTime for any other tag.
            if (timeViewer == null && getTargetFragment() instanceof Fragment_Quiet_Hours) {
                Fragment_Quiet_Hours target = (Fragment_Quiet_Hours) getTargetFragment();
                timeViewer = "start_time_picker".equals(getTag()) ? target.startTime : target.endTime;
            }
            // Pads single digits, so 9 and 5 become "09:05", while 10 stays "10". This matches the
            // "%02d" form used in onCreateView.
            timeViewer.setText(new StringBuilder()
                    .append((hourOfDay <= 9 ? "0"+hourOfDay : hourOfDay)).append(":")
                    .append((minute <= 9 ? "0"+minute : minute)).toString());
            // Refreshes the "start - end" summary after the new time has been written.
            if (getTargetFragment() instanceof Fragment_Quiet_Hours) {
                ((Fragment_Quiet_Hours) getTargetFragment()).setTimeText();
            }
        }
    }
}
