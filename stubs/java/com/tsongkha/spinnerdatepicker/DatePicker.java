// Stand-in for com.tsongkha.spinnerdatepicker.DatePicker (SpinnerDatePicker, JitPack only, not
// served by Maven): three spinners (day, month, year) in a row. The month is zero-based, as in
// Calendar; the day spinner follows the length of the chosen month.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends LinearLayout {

    /**
     * The year spinner runs over a fixed 1900 to 2100 here, and init clamps any date outside that
     * range. In the library the picker's bounds come from the minimum and maximum dates set on the
     * dialog builder.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final NumberPicker daySpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker yearSpinner;

    DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        daySpinner = new NumberPicker(context);
        monthSpinner = new NumberPicker(context);
        yearSpinner = new NumberPicker(context);

        monthSpinner.setMinValue(0);
        monthSpinner.setMaxValue(11);
        String[] months = new String[12];
        System.arraycopy(new DateFormatSymbols().getShortMonths(), 0, months, 0, 12);
        monthSpinner.setDisplayedValues(months);

        yearSpinner.setMinValue(MIN_YEAR);
        yearSpinner.setMaxValue(MAX_YEAR);
        yearSpinner.setWrapSelectorWheel(false);

        daySpinner.setMinValue(1);

        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDayRange();
            }
        };
        monthSpinner.setOnValueChangedListener(fitDays);
        yearSpinner.setOnValueChangedListener(fitDays);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(daySpinner, lp);
        addView(monthSpinner, new LayoutParams(lp));
        addView(yearSpinner, new LayoutParams(lp));
    }

    void init(int year, int monthOfYear, int dayOfMonth) {
        yearSpinner.setValue(Math.max(MIN_YEAR, Math.min(MAX_YEAR, year)));
        monthSpinner.setValue(Math.max(0, Math.min(11, monthOfYear)));
        fitDayRange();
        daySpinner.setValue(Math.max(1, Math.min(daySpinner.getMaxValue(), dayOfMonth)));
    }

    private void fitDayRange() {
        Calendar c = new GregorianCalendar(yearSpinner.getValue(), monthSpinner.getValue(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(daySpinner.getValue(), max);
        daySpinner.setMaxValue(max);
        daySpinner.setValue(Math.max(1, day));
    }

    int getYear() {
        return yearSpinner.getValue();
    }

    int getMonth() {
        return monthSpinner.getValue();
    }

    int getDayOfMonth() {
        return daySpinner.getValue();
    }
}
