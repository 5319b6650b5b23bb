/*
 * Keeps the picker's working selection in three parallel forms: selectedIndexes keyed by each
 * row's index text, selectedValues keyed by its shown text, and selectedItems holding the matching
 * listData entries. Call the setSelected* methods before the list is shown. Each tap goes through
 * toggle, which updates all three forms together and redraws the list. A row is identified by its
 * index text when indexValues covers it, and by its shown text otherwise. selectedCount always
 * follows the size of selectedIndexes.
 */
package app.picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the multiple-choice picker: one checkable row per shown value. A tap adds the row
 * to the selection or takes it out (its index, its value and its data item). The search filter
 * narrows dataValues/indexValues; allDataValues/allIndexValues keep every row.
 */
public class OptionAdapter extends BaseAdapter {

    public final Context context;
    public MultiSelectionPicker pickerControl;
    /**
     * Check-mark drawable resources for the two states; 0 falls back to the platform checkbox
     * drawables.
     */
    public int selectedImgRes;
    public int unselectedImgRes;
    /**
     * Read as a drawable resource id when backgroundIsResource is set, and as a color int
     * otherwise; 0 leaves the row background untouched.
     */
    public int backgroundColor;
    public boolean backgroundIsResource;
    public ColorStateList textColor;
    public Typeface textFont;

    /**
     * The rows currently shown, in the order OptionFilter left them; indexValues runs parallel to
     * it.
     */
    public ArrayList<String> dataValues;
    public ArrayList<String> allDataValues;
    public ArrayList<String> indexValues;
    public ArrayList<String> allIndexValues;
    /**
     * Runs parallel to the full lists, not the filtered ones; toggle reaches an entry by its
     * position in allIndexValues or allDataValues.
     */
    public List listData;

    public LinkedHashMap<String, Boolean> selectedValues = new LinkedHashMap<>();
    public LinkedHashMap<String, Boolean> selectedIndexes = new LinkedHashMap<>();
    public ArrayList selectedItems = new ArrayList();
    public int selectedCount;

    public OptionAdapter(Context context) {
        this.context = context;
    }

    /** The adapter works on a copy, so Cancel leaves the picker's own selection as it was. */
    public void setSelectedValues(LinkedHashMap<String, Boolean> values) {
        this.selectedValues = values == null ? new LinkedHashMap<>() : new LinkedHashMap<>(values);
    }

    public void setSelectedIndexes(LinkedHashMap<String, Boolean> indexes) {
        this.selectedIndexes = indexes == null ? new LinkedHashMap<>() : new LinkedHashMap<>(indexes);
        // The count is taken from the index keys, because toggle keeps selectedCount in step with
        // them.
        this.selectedCount = this.selectedIndexes.size();
    }

    public void setSelectedItems(List items) {
        this.selectedItems = items == null ? new ArrayList() : new ArrayList(items);
    }

    @Override
    public int getCount() {
        return dataValues == null ? 0 : dataValues.size();
    }

    @Override
    public Object getItem(int position) {
        return dataValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String indexAt(int position) {
        // When indexValues is missing or shorter than the shown list, the shown text is the key.
        // For example, OptionFilter leaves an empty indexValues when allIndexValues is null, so
        // every row is keyed by its value.
        return indexValues != null && position < indexValues.size() ? indexValues.get(position) : dataValues.get(position);
    }

    public boolean isSelected(int position) {
        return selectedIndexes.containsKey(indexAt(position));
    }

    /**
     * Puts the row into the selection or takes it out.
     */
    public void toggle(int position) {
        String index = indexAt(position);
        String value = dataValues.get(position);
        // Filtering shifts positions, so the row's place in the full list is found by its key.
        // Example: full values Red, Green, Blue filtered by "bl" show Blue at position 0; indexOf
        // returns 2, so listData.get(2) is used. With duplicate keys, indexOf finds the first one.
        int fullPosition = allIndexValues != null ? allIndexValues.indexOf(index)
                : (allDataValues != null ? allDataValues.indexOf(value) : position);
        Object item = null;
        if (listData != null && fullPosition >= 0 && fullPosition < listData.size())
            item = listData.get(fullPosition);
        if (selectedIndexes.containsKey(index)) {
            selectedIndexes.remove(index);
            selectedValues.remove(value);
            // Map items are removed by equality, and other items by the same String form that was
            // added, so the removal matches the earlier add.
            if (item != null)
                selectedItems.remove(item instanceof Map ? item : String.valueOf(item));
        } else {
            selectedIndexes.put(index, Boolean.TRUE);
            selectedValues.put(value, Boolean.TRUE);
            if (item != null)
                selectedItems.add(item instanceof HashMap ? ((HashMap) item).clone() : (item instanceof Map ? item : String.valueOf(item)));
        }
        selectedCount = selectedIndexes.size();
        // The count follows the index keys; notifying the adapter redraws the check marks of the
        // visible rows.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a CheckedTextView is reused; any other recycled view is replaced.
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : null;
        if (row == null) {
            row = new CheckedTextView(context);
            // Converts 12 dp to pixels; at density 2.0 the padding is 24 px on each side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.setText(dataValues.get(position));
        boolean selected = isSelected(position);
        row.setChecked(selected);
        int checkRes = selected ? selectedImgRes : unselectedImgRes;
        if (checkRes != 0)
            row.setCheckMarkDrawable(checkRes);
        else
            row.setCheckMarkDrawable(selected ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
        if (textColor != null)
            row.setTextColor(textColor);
        if (textFont != null)
            row.setTypeface(textFont);
        if (backgroundIsResource && backgroundColor != 0)
            row.setBackgroundResource(backgroundColor);
        else if (backgroundColor != 0)
            row.setBackgroundColor(backgroundColor);
        // The listener is set on each bind, so a recycled row toggles its current position rather
        // than the one it showed before.
        row.setOnClickListener(v -> toggle(position));
        return row;
    }
}
