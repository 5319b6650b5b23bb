/*
 * Hosts a combined date and time picker whose two tabs write into one shared selectedCalendar and
 * then report the result through callback. s builds the two child pickers from initialCalendar. F
 * seeds selectedCalendar, styles and wires the date and time radio buttons, and opens the first
 * tab according to mode. onDatePicked stores the day and, except in DATE mode, moves on to the
 * time tab, while applyTime stores the hour and minute and reports the merged Date. showDatePicker
 * and showTimePicker use datePickerDialog and timePickerDialog without a null check, so s must
 * have built them first.
 */
package com.renmetra.lib.pickerview;

import app.screen2.ResourceHelper;
import theme.DefaultPickerTheme;
import theme.ThemeColors;
import time.TimeOfDay;
import utils.CalendarUtils;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.pickerview.datetimepicker.date.DatePickerDialog;
import com.renmetra.lib.pickerview.datetimepicker.date.YearPickerView;
import com.renmetra.lib.pickerview.datetimepicker.time.TimePickerDialog;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CITDateTimePickerDialog extends DialogFragment
        implements DatePickerDialog.OnDateSelectedListener, TimePickerDialog.OnTimeSelectedListener {
    /**
     * Receives selectedCalendar's Date once a pick finishes; when it is null the result is kept
     * but not delivered.
     */
    public Callback callback;
    /**
     * Passed unchanged to the date picker on every showDatePicker call, unlike minYear and
     * maxYear, which are reordered and clamped there first.
     */
    public Date minDate;
    public Date maxDate;
    public Mode mode;
    /**
     * Holds the value being built: onDatePicked changes only the year, month and day, and
     * applyTime changes only the hour and minute.
     */
    public Calendar selectedCalendar;
    public Calendar tempCalendar;
    public static final int zeroCode = 0;
    public RadioButton dateButton;
    public RadioButton timeButton;
    public boolean is24Hour;
    /**
     * Defaults to the current moment and is read in s for the child pickers' starting values and
     * in F to seed selectedCalendar.
     */
    public Calendar initialCalendar;
    public Locale locale;
    public CalendarUtils calendarUtils;
    public DatePickerDialog datePickerDialog;
    public TimePickerDialog timePickerDialog;

    /**
     * Raw bounds that showDatePicker swaps if they are reversed and then clamps to 1900..2050
     * before passing them on.
     */
    public int maxYear = 2050;
    public int minYear = 1900;
    public PickerTheme theme = new DefaultPickerTheme() {
    };
    public int initialMinute = 1;
    public int initialHour = 1;
    public CITDateTimePickerDialog() {
        initialCalendar = Calendar.getInstance();
        mode = Mode.DATE;
        is24Hour = false;
    }

    @Override
    public final void B() {
        try {
            // Stretches the dialog window to fill its parent in both directions; an exception here
            // is only printed, so the key listener below is still attached.
            WindowManager.LayoutParams params = c0.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            c0.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        C = true;
        c0.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both the down and up events of the back key are consumed, but only the non-down
                // event acts, so one press triggers W once and the default back handling never
                // runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        W(false, false);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public final void F(View view, Bundle savedInstanceState) {
        // Falls back to the device locale when none was set.
        Locale locale = this.locale == null ? Locale.getDefault() : this.locale;
        selectedCalendar = Calendar.getInstance(locale);
        tempCalendar = Calendar.getInstance(this.locale == null ? Locale.getDefault() : this.locale);
        // When initialCalendar is null, selectedCalendar keeps the current time.
        if (initialCalendar != null) selectedCalendar.setTime(initialCalendar.getTime());

        dateButton = (RadioButton) view.findViewById(ResourceHelper.getIdResource(h(), "dateButton"));
        timeButton = (RadioButton) view.findViewById(ResourceHelper.getIdResource(h(), "timeButton"));

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        FragmentActivity activity = h();
        if (dateButton != null) {
            // StateListDrawable uses the first entry that matches, so a selected, pressed or
            // checked button gets the primary color before the negated entries are tried; the
            // empty state array matches anything and acts as the final fallback.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(ThemeColors.getPrimaryColor(activity)));
            drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ThemeColors.getPrimaryColor(activity)));
            drawable.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(ThemeColors.getPrimaryColor(activity)));
            drawable.addState(new int[]{-android.R.attr.state_checked},
                    new ColorDrawable(Color.parseColor("#ff999999")));
            drawable.addState(new int[]{-android.R.attr.state_pressed},
                    new ColorDrawable(Color.parseColor("#ff999999")));
            drawable.addState(new int[0], new ColorDrawable(Color.parseColor("#ff999999")));
            dateButton.setBackground(drawable);
        }
        activity = h();
        if (timeButton != null) {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(ThemeColors.getPrimaryColor(activity)));
            drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ThemeColors.getPrimaryColor(activity)));
            drawable.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(ThemeColors.getPrimaryColor(activity)));
            drawable.addState(new int[]{-android.R.attr.state_checked},
                    new ColorDrawable(Color.parseColor("#ff999999")));
            drawable.addState(new int[]{-android.R.attr.state_pressed},
                    new ColorDrawable(Color.parseColor("#ff999999")));
            drawable.addState(new int[0], new ColorDrawable(Color.parseColor("#ff999999")));
            timeButton.setBackground(drawable);
        }
        dateButton.setTextColor(Color.WHITE);
        timeButton.setTextColor(Color.WHITE);

        // On restore, the child pickers are pointed back at this instance so their selections
        // reach this dialog.
        if (savedInstanceState != null) {
            if (datePickerDialog != null) datePickerDialog.dateSelectedListener = this;
            if (timePickerDialog != null) timePickerDialog.timeSelectedListener = this;
        }
        // DATE shows only the date tab, TIME and COUNT_DOWN show only the time tab, and DATE_TIME
        // keeps both tabs and starts on the date.
        switch (mode) {
            case DATE:
                timeButton.setVisibility(View.GONE);
                dateButton.setVisibility(View.VISIBLE);
                dateButton.setChecked(true);
                showDatePicker();
                break;
            case TIME:
            case COUNT_DOWN:
                dateButton.setVisibility(View.GONE);
                timeButton.setVisibility(View.VISIBLE);
                timeButton.setChecked(true);
                showTimePicker();
                break;
            case DATE_TIME:
            default:
                showDatePicker();
                break;
        }
    }

    /**
     * Hour is hour-of-day, 0 to 23, whatever is24Hour shows; applyTime(14, 5) gives 14:05 on the
     * day already held. Because the default Calendar is lenient, hh = 24 rolls over to 00 of the
     * next day. An exception skips the steps after it, including the callback.
     */
    public final void applyTime(int hh, int mm) {
        try {
            selectedCalendar.set(Calendar.HOUR_OF_DAY, hh);
            selectedCalendar.set(Calendar.MINUTE, mm);
            if (callback != null) {
                Date date = selectedCalendar.getTime();
                callback.onDateSelected(date);
            }
            W(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the picked day into selectedCalendar (the time of day stays). A date-only picker
     * reports it and closes; otherwise the time tab opens next.
     */
    @Override
    public final void onDatePicked(int year, int monthOfYear, int dayOfMonth) {
        // Calendar months are zero-based here, so monthOfYear 0 means January.
        selectedCalendar.set(year, monthOfYear, dayOfMonth);
        if (mode == Mode.DATE) {
            if (callback != null)
                callback.onDateSelected(selectedCalendar.getTime());
            W(false, false);
        } else {
            showTimePicker();
        }
    }

    /**
     * Reapplies every limit on each call so that changes to the public fields made after creation
     * take effect.
     */
    public final void showDatePicker() {
        dateButton.setChecked(true);
        datePickerDialog.autoDismiss = false;
        datePickerDialog.minDate = minDate;
        datePickerDialog.maxDate = maxDate;
        int minY = minYear;
        int maxY = maxYear;
        // Example: minYear 2060 and maxYear 1990 are swapped to 1990..2060, and the clamp below
        // then cuts this to 1990..2050; minYear 1800 and maxYear 1950 become 1900..1950.
        if (minYear > maxY) {
            minY = maxYear;
            maxY = minYear;
        }
        // Year range is limited to 1900..2050
        maxY = maxY > 2050 ? 2050 : maxY;
        minY = minY < 1900 ? 1900 : minY;
        datePickerDialog.minYear = minY;
        datePickerDialog.maxYear = maxY;
        // The year list is rebuilt so that it shows the new bounds if it already exists.
        YearPickerView bv = datePickerDialog.yearPickerView;
        if (bv != null) {
            bv.rebuildAdapter();
            bv.setAdapter(bv.adapter);
        }
        datePickerDialog.darkTheme = false;
        datePickerDialog.theme = theme;
        androidx.fragment.app.b_2 fragmentTransaction = new androidx.fragment.app.b_2(k());
        // The container is looked up by its resource name, and h() is cast to CITCoreActivity, so
        // the host activity must be of that type.
        fragmentTransaction.g(ResourceHelper.getIdResource((CITCoreActivity) h(), "DATE_PICKER_CONTAINER"), datePickerDialog, null);
        fragmentTransaction.d();
    }

    public final void showTimePicker() {
        // Marks the time tab as checked so the button's state-list background matches the picker
        // that is shown.
        timeButton.setChecked(true);
        androidx.fragment.app.b_2 fragmentTransaction = new androidx.fragment.app.b_2(k());
        fragmentTransaction.g(ResourceHelper.getIdResource((CITCoreActivity) h(), "DATE_PICKER_CONTAINER"), timePickerDialog, null);
        fragmentTransaction.d();
    }

    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);
        calendarUtils = new CalendarUtils();

        // The starting values come from initialCalendar, so it must be non-null when s runs.
        int year = initialCalendar.get(Calendar.YEAR);
        int month = initialCalendar.get(Calendar.MONTH);
        int dayOfMonth = initialCalendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = initialCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = initialCalendar.get(Calendar.MINUTE);
        DatePickerDialog dialog = new DatePickerDialog();
        try {
            dialog.locale = locale;
            if (locale != null) {
                dialog.calendar = Calendar.getInstance(locale);
            }
            dialog.calendar = Calendar.getInstance(dialog.getPickerLocale());
            dialog.dateFormatSymbols = new DateFormatSymbols(dialog.getPickerLocale());
            // The week starts on the locale's first day, taken from the calendar built just above.
            dialog.weekStart = dialog.calendar.getFirstDayOfWeek();
            dialog.dateSelectedListener = this;
            dialog.calendar.set(Calendar.YEAR, year);
            dialog.calendar.set(Calendar.MONTH, month);
            dialog.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dialog.autoDismiss = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog = dialog;
        datePickerDialog.initialView = 0;

        TimePickerDialog timeDialog = new TimePickerDialog();
        timeDialog.timeSelectedListener = this;
        timeDialog.locale = locale;
        // The seconds start at 0 and stay hidden, because showSeconds and enableSeconds are both
        // false.
        timeDialog.initialTime = new TimeOfDay(hourOfDay, minute, 0);
        timeDialog.is24HourMode = is24Hour;
        timeDialog.showSeconds = false;
        timeDialog.title = "";
        timeDialog.darkTheme = false;
        timeDialog.darkThemeSet = false;
        timeDialog.accentColor = -1;
        timeDialog.vibrate = true;
        timeDialog.dismissOnPause = false;
        timeDialog.enableSeconds = false;
        timeDialog.enableMinutes = true;
        timeDialog.okResId = android.R.string.ok;
        timeDialog.cancelResId = android.R.string.cancel;
        // Devices below API 23 get VERSION_1 of the time picker layout and newer ones get
        // VERSION_2.
        timeDialog.version = Build.VERSION.SDK_INT < 23 ? TimePickerDialog.Version.VERSION_1 : TimePickerDialog.Version.VERSION_2;
        timePickerDialog = timeDialog;
        timePickerDialog.setTimeInterval(initialHour, initialMinute);
    }

    @Override
    public final View u(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is visible; the layout is found by its resource name.
        c0.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        c0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(ResourceHelper.getLayoutResource(h(), "layout_datetime_dialog"), container, false);
    }

    /**
     * COUNT_DOWN behaves exactly like TIME in F, and DATE_TIME differs from DATE only in
     * onDatePicked, where it opens the time tab instead of reporting.
     */
    public enum Mode {
        DATE, TIME, DATE_TIME, COUNT_DOWN
    }

    public interface Callback {
        void onDateSelected(Date date);
    }
}
