package com.renmetra.lib.pickerview.datetimepicker.date;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of years (minYear..maxYear of its date picker); a tap shows that year's months.
 */
public class YearPickerView extends ListView {

    public final DatePickerDialog picker;
    public ArrayAdapter<String> adapter;
    private int firstYear;

    public YearPickerView(Context context, DatePickerDialog picker) {
        super(context);
        this.picker = picker;
        setOnItemClickListener((parent, view, position, id) -> picker.onYearPicked(firstYear + position));
    }

    /**
     * Builds the year list again from the picker's current year range.
     */
    public void rebuildAdapter() {
        firstYear = picker.minYear;
        List<String> years = new ArrayList<>();
        for (int year = picker.minYear; year <= picker.maxYear; year++)
            years.add(String.valueOf(year));
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, years);
    }

    public void scrollToYear(int year) {
        int position = year - firstYear;
        if (adapter != null && position >= 0 && position < adapter.getCount())
            setSelection(position);
    }
}
