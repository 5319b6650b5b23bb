/*
 * Builds a month calendar in code and lets the user pick a day. onCreateView stacks a month grid
 * and a YearPickerView in one FrameLayout and shows one at a time. shownYear and shownMonth hold
 * the page on screen, while calendar holds the picked day. The arrows call moveMonth, and the
 * title and the year list switch views through showYears and onYearPicked. Each change of page or
 * day redraws the grid through fillMonth, which asks isSelectable about every day. A tap on a day
 * updates calendar, redraws the grid and then tells the listener.
 */
package com.renmetra.lib.pickerview.datetimepicker.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmetra.lib.pickerview.PickerTheme;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month calendar to pick a day from: previous and next month, a tap on the month title opens
 * the list of years. Days outside minDate..maxDate and minYear..maxYear cannot be picked. The
 * picked day goes to {@link #dateSelectedListener}.
 */
public class DatePickerDialog extends Fragment {

    /**
     * Told the day the user picked (month 0-11).
     */
    public interface OnDateSelectedListener {
        void onDatePicked(int year, int monthOfYear, int dayOfMonth);
    }

    public static final int MONTH_AND_DAY_VIEW = 0;
    public static final int YEAR_VIEW = 1;

    public OnDateSelectedListener dateSelectedListener;
    /**
     * The picked day. Its year and month also choose the page shown first, and fillMonth circles
     * it when that page is on screen and the day can be picked.
     */
    public Calendar calendar = Calendar.getInstance();
    public Locale locale;
    public DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
    /**
     * A Calendar day-of-week constant (Sunday 1 to Saturday 7) that sets the first column of the
     * grid and of the weekday header.
     */
    public int weekStart = Calendar.SUNDAY;
    /**
     * Years outside minYear..maxYear are greyed in the grid and refused by moveMonth. They are
     * also left out of the year list, which reads this range only when it is built.
     */
    public int minYear = 1900;
    public int maxYear = 2100;
    /**
     * Optional bounds compared by calendar day only, so any time of day on minDate or maxDate
     * still lets that day be picked. Null leaves that side open.
     */
    public Date minDate;
    public Date maxDate;
    /** Whether the host should close once a day is picked. */
    public boolean autoDismiss;
    public boolean darkTheme;
    public PickerTheme theme;
    /** The view shown first: {@link #MONTH_AND_DAY_VIEW} or {@link #YEAR_VIEW}. */
    public int initialView = MONTH_AND_DAY_VIEW;
    public YearPickerView yearPickerView;

    private TextView monthTitle;
    private LinearLayout monthView;
    private LinearLayout dayRows;
    /**
     * The year and month (0-11) of the page on screen. They are kept apart from calendar so that
     * paging does not change the pick.
     */
    private int shownYear;
    private int shownMonth;

    public Locale getPickerLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The first page shown is the month of calendar.
        shownYear = calendar.get(Calendar.YEAR);
        shownMonth = calendar.get(Calendar.MONTH);

        // Both views share one FrameLayout, and showYears hides one of them so they are not shown
        // together.
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(darkTheme ? Color.DKGRAY : Color.WHITE);

        monthView = new LinearLayout(context);
        monthView.setOrientation(LinearLayout.VERTICAL);
        root.addView(monthView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = makeCell(context, "\u2039", 22);
        TextView next = makeCell(context, "\u203A", 22);
        monthTitle = makeCell(context, "", 18);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(prev, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        monthView.addView(header);
        prev.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        monthTitle.setOnClickListener(v -> showYears(true));

        LinearLayout weekDays = new LinearLayout(context);
        weekDays.setOrientation(LinearLayout.HORIZONTAL);
        String[] names = dateFormatSymbols.getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // Maps column i to a weekday counted from weekStart and wrapped into 1..7, the index
            // range of getShortWeekdays. With weekStart Monday (2), column 0 gives 2 and column 6
            // gives (1+6)%7+1 = 1, which is Sunday.
            int day = (weekStart - 1 + i) % 7 + 1;
            String name = names[day];
            // Only the first letter of each short weekday name is shown.
            TextView cell = makeCell(context, name.isEmpty() ? "" : name.substring(0, 1), 12);
            cell.setTextColor(Color.GRAY);
            weekDays.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        monthView.addView(weekDays);

        dayRows = new LinearLayout(context);
        dayRows.setOrientation(LinearLayout.VERTICAL);
        monthView.addView(dayRows);

        yearPickerView = new YearPickerView(context, this);
        // rebuildAdapter only builds the list from minYear..maxYear as they are now, and
        // setAdapter is what puts it on screen. A later change of range needs both calls again.
        yearPickerView.rebuildAdapter();
        yearPickerView.setAdapter(yearPickerView.adapter);
        root.addView(yearPickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The grid is filled before the view is chosen, so it is ready whichever view initialView
        // shows.
        fillMonth();
        showYears(initialView == YEAR_VIEW);
        return root;
    }

    private TextView makeCell(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        // 8dp of top and bottom padding, converted to pixels.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setTextColor(textColor(context));
        return view;
    }

    private int accentColor(Context context) {
        return theme != null ? theme.getAccentColor(context) : Color.parseColor("#3F51B5");
    }

    private int textColor(Context context) {
        // A dark theme forces white text, whatever the PickerTheme says.
        if (darkTheme)
            return Color.WHITE;
        return theme != null ? theme.getTextColor(context) : Color.BLACK;
    }

    private int disabledColor(Context context) {
        return theme != null ? theme.getDisabledTextColor(context) : Color.LTGRAY;
    }

    /** Switches between the month grid and the year list. */
    public void showYears(boolean years) {
        // Until onCreateView has run there are no views to switch, so the call does nothing.
        if (monthView == null)
            return;
        monthView.setVisibility(years ? View.GONE : View.VISIBLE);
        yearPickerView.setVisibility(years ? View.VISIBLE : View.GONE);
        // Opening the list scrolls it to the year on screen.
        if (years)
            yearPickerView.scrollToYear(shownYear);
    }

    /** Shows the given year in the month grid (from the year list). */
    public void onYearPicked(int year) {
        // Only the year changes; the month on screen is kept.
        shownYear = year;
        fillMonth();
        showYears(false);
    }

    private void moveMonth(int delta) {
        Calendar c = Calendar.getInstance(getPickerLocale());
        // Clearing the calendar and setting day 1 keep the month step from being thrown off by the
        // time of day or a day such as the 31st. For example, January 2024 with delta -1 becomes
        // December 2023.
        c.clear();
        c.set(shownYear, shownMonth, 1);
        c.add(Calendar.MONTH, delta);
        // A step into a year outside minYear..maxYear is ignored. minDate and maxDate are not
        // checked here, so a page may show only greyed days.
        if (c.get(Calendar.YEAR) < minYear || c.get(Calendar.YEAR) > maxYear)
            return;
        shownYear = c.get(Calendar.YEAR);
        shownMonth = c.get(Calendar.MONTH);
        fillMonth();
    }

    /**
     * Whether the day can be picked: within the year range and the min and max dates (compared
     * by day).
     */
    public boolean isSelectable(int year, int month, int day) {
        if (year < minYear || year > maxYear)
            return false;
        // Packs the date into one comparable number, with month 0-11 and day below 100. For
        // example, 15 March 2024 gives 2024*10000 + 2*100 + 15 = 20240215. dayKey packs the bounds
        // the same way, so the time of day drops out.
        int key = year * 10000 + month * 100 + day;
        if (minDate != null && key < dayKey(minDate))
            return false;
        return maxDate == null || key <= dayKey(maxDate);
    }

    private int dayKey(Date date) {
        Calendar c = Calendar.getInstance(getPickerLocale());
        c.setTime(date);
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private void fillMonth() {
        if (dayRows == null)
            return;
        Context context = dayRows.getContext();
        Calendar c = Calendar.getInstance(getPickerLocale());
        c.clear();
        c.set(shownYear, shownMonth, 1);
        // LLLL is the stand-alone month name in the picker's locale.
        SimpleDateFormat titleFormat = new SimpleDateFormat("LLLL yyyy", getPickerLocale());
        monthTitle.setText(titleFormat.format(c.getTime()));
        monthTitle.setTextColor(accentColor(context));

        // Old rows are dropped so that each call builds the grid anew.
        dayRows.removeAllViews();
        // Counts the blank cells before day 1. A month that starts on Wednesday (4) with weekStart
        // Sunday (1) gets (4-1+7)%7 = 3 blanks.
        int offset = (c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int selectedYear = calendar.get(Calendar.YEAR);
        int selectedMonth = calendar.get(Calendar.MONTH);
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // Makes one cell for each blank and each day, seven to a row. With 3 blanks and 31 days
        // that is 34 cells in 5 rows, and the last row holds 6.
        for (int cellIndex = 0; cellIndex < offset + daysInMonth; cellIndex++) {
            if (cellIndex % 7 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                dayRows.addView(row);
            }
            int day = cellIndex - offset + 1;
            TextView cell = makeCell(context, day > 0 ? String.valueOf(day) : "", 14);
            if (day > 0) {
                final int pickedDay = day;
                // Greyed days get no click listener, so tapping them does nothing.
                if (!isSelectable(shownYear, shownMonth, day)) {
                    cell.setTextColor(disabledColor(context));
                } else {
                    // The circle marks the picked day only when its page is shown and the day is
                    // still selectable.
                    if (shownYear == selectedYear && shownMonth == selectedMonth && day == selectedDay) {
                        GradientDrawable circle = new GradientDrawable();
                        circle.setShape(GradientDrawable.OVAL);
                        circle.setColor(accentColor(context));
                        cell.setBackground(circle);
                        cell.setTextColor(Color.WHITE);
                    }
                    cell.setOnClickListener(v -> onDayTapped(pickedDay));
                }
            }
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // the last row keeps its cells the width of a seventh
        if (row != null) {
            // Pads the last row with empty views up to 7, for example one view after the 6 cells
            // above.
            while (row.getChildCount() < 7)
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        }
    }

    private void onDayTapped(int day) {
        // The fields are set on the shared calendar, so the pick survives paging. The redraw moves
        // the circle to the tapped day before the listener is told, with the month as 0-11.
        calendar.set(Calendar.YEAR, shownYear);
        calendar.set(Calendar.MONTH, shownMonth);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        fillMonth();
        if (dateSelectedListener != null)
            dateSelectedListener.onDatePicked(shownYear, shownMonth, day);
    }
}
