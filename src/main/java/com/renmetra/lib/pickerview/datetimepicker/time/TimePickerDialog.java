/*
 * Builds a time picker in code from NumberPicker wheels. onCreateView turns initialTime into wheel
 * positions: steps makes zero-padded labels at the set intervals, setValues binds them to indexes,
 * and indexOf picks the label nearest at or below the start value. The OK button reads the wheels
 * back through getPickedHour and getPickedMinute. These parse the shown labels, turn 12-hour
 * values into 0-23 and pass the result to the listener.
 */
package com.renmetra.lib.pickerview.datetimepicker.time;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.util.Locale;

import theme.ThemeColors;
import time.TimeOfDay;

/**
 * Hour and minute wheels (and AM/PM in 12-hour mode) stepping by the set intervals; the OK button
 * hands the picked time to {@link #timeSelectedListener}.
 */
public class TimePickerDialog extends Fragment {

    /**
     * Told the time the user picked (hour 0-23).
     */
    public interface OnTimeSelectedListener {
        void applyTime(int hourOfDay, int minute);
    }

    /** The look of the picker. */
    public enum Version {
        VERSION_1, VERSION_2
    }

    public OnTimeSelectedListener timeSelectedListener;
    public Locale locale;
    public TimeOfDay initialTime = new TimeOfDay(0, 0, 0);
    public boolean is24HourMode;
    public boolean showSeconds;
    public String title = "";
    public boolean darkTheme;
    public boolean darkThemeSet;
    /** Colour of the OK button; -1 takes the theme's primary colour. */
    public int accentColor = -1;
    public boolean vibrate;
    public boolean dismissOnPause;
    public boolean enableSeconds;
    public boolean enableMinutes = true;
    public int okResId = android.R.string.ok;
    public int cancelResId = android.R.string.cancel;
    public Version version = Version.VERSION_2;

    private int hourInterval = 1;
    private int minuteInterval = 1;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker amPmPicker;

    /**
     * Sets the steps of the hour and minute wheels (values below 1 count as 1), e.g. 1 and 15
     * offer :00, :15, :30 and :45.
     */
    public void setTimeInterval(int hourInterval, int minuteInterval) {
        // Clamps the steps to 1..24 hours and 1..60 minutes, so steps never divides by zero and
        // always yields at least one label.
        this.hourInterval = Math.max(1, Math.min(24, hourInterval));
        this.minuteInterval = Math.max(1, Math.min(60, minuteInterval));
    }

    public Locale getPickerLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(darkTheme ? Color.DKGRAY : Color.WHITE);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);

        hourPicker = new NumberPicker(context);
        // 12-hour mode labels the hours 01..12; 24-hour mode labels them 00..23.
        int hours = is24HourMode ? 24 : 12;
        String[] hourLabels = steps(is24HourMode ? 0 : 1, hours, hourInterval);
        setValues(hourPicker, hourLabels);
        int hour = initialTime.getHour();
        // Shows a 0-23 hour in 12-hour form: 0 and 12 show as 12, and 13 shows as 1.
        int shownHour = is24HourMode ? hour : (hour % 12 == 0 ? 12 : hour % 12);
        hourPicker.setValue(indexOf(hourLabels, shownHour));
        wheels.addView(hourPicker);

        // With minutes off, no minute wheel is built here, and getPickedMinute relies on
        // minutePicker being null in that case.
        if (enableMinutes) {
            TextView colon = new TextView(context);
            colon.setText(":");
            wheels.addView(colon);
            minutePicker = new NumberPicker(context);
            String[] minuteLabels = steps(0, 60, minuteInterval);
            setValues(minutePicker, minuteLabels);
            minutePicker.setValue(indexOf(minuteLabels, initialTime.getMinute()));
            wheels.addView(minutePicker);
        }

        if (!is24HourMode) {
            amPmPicker = new NumberPicker(context);
            String[] amPm = new DateFormatSymbols(getPickerLocale()).getAmPmStrings();
            setValues(amPmPicker, amPm);
            // Index 0 is the first entry of getAmPmStrings, the AM string, and index 1 is PM.
            // getPickedHour reads the wheel the same way.
            amPmPicker.setValue(initialTime.isAM() ? 0 : 1);
            wheels.addView(amPmPicker);
        }

        Button ok = new Button(context);
        ok.setText(okResId);
        // -1 means no colour was set, so the theme's primary colour is used.
        ok.setTextColor(accentColor != -1 ? accentColor : ThemeColors.getPrimaryColor(context));
        ok.setBackgroundColor(Color.TRANSPARENT);
        ok.setOnClickListener(v -> {
            if (timeSelectedListener != null)
                timeSelectedListener.applyTime(getPickedHour(), getPickedMinute());
        });
        root.addView(ok);
        return root;
    }

    private static String[] steps(int first, int count, int step) {
        // Rounds up. 60 minutes in steps of 15 give the 4 labels 00, 15, 30 and 45, and 12 hours
        // from 1 in steps of 5 give 01, 06 and 11.
        int n = (count + step - 1) / step;
        String[] labels = new String[n];
        for (int i = 0; i < n; i++)
            labels[i] = String.format(Locale.US, "%02d", first + i * step);
        return labels;
    }

    private static void setValues(NumberPicker picker, String[] labels) {
        picker.setMinValue(0);
        // The wheel values are only indexes 0..n-1 into the labels; the displayed strings carry
        // the real numbers.
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(true);
    }

    /** The label nearest at or below the value. */
    private static int indexOf(String[] labels, int value) {
        int index = 0;
        for (int i = 0; i < labels.length; i++) {
            // The labels ascend, so the last one not above the value wins. Minute 40 on 00, 15,
            // 30, 45 gives index 2 (30). A value below every label stays at index 0.
            if (Integer.parseInt(labels[i]) <= value)
                index = i;
        }
        return index;
    }

    /** The picked hour, 0-23. */
    public int getPickedHour() {
        // Before the wheels exist, the start hour is returned unchanged.
        if (hourPicker == null)
            return initialTime.getHour();
        int hour = Integer.parseInt(hourPicker.getDisplayedValues()[hourPicker.getValue()]);
        if (is24HourMode)
            return hour;
        boolean pm = amPmPicker != null && amPmPicker.getValue() == 1;
        // 12 AM gives 0, 12 PM gives 12, and 03 PM gives 15.
        return hour % 12 + (pm ? 12 : 0);
    }

    public int getPickedMinute() {
        if (minutePicker == null)
            return enableMinutes ? initialTime.getMinute() : 0;
        return Integer.parseInt(minutePicker.getDisplayedValues()[minutePicker.getValue()]);
    }
}
