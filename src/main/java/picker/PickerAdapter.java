/*
 * Adapter for a ListView of single-choice rows, built as CheckedTextViews in code. Rows are drawn
 * from displayValues, and a row is checked when its text equals selectedKey, so rows with the same
 * text are checked together. The keys run in parallel with the shown values by index, in both the
 * filtered and the full lists.
 */
package picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The rows of the single-choice picker: one row per shown value, the chosen one checked. A tap
 * makes that row the choice (selectedKey is its shown text, selectedValue its key, selectedIndex
 * its place in the full list). The search filter narrows displayValues/keyValues;
 * allDisplayValues/allKeyValues keep every row.
 */
public class PickerAdapter extends BaseAdapter {

    public final Context context;
    public int selectedImgRes;
    public int unselectedImgRes;
    public int backgroundColor;
    /** Whether backgroundColor is a resource id rather than a colour. */
    public boolean backgroundColorSet;
    public ColorStateList textColor;
    public Typeface textFont;

    public ArrayList displayValues;
    public ArrayList allDisplayValues;
    public ArrayList keyValues;
    public ArrayList allKeyValues;

    public String selectedKey = "";
    public String selectedValue = "";
    public int selectedIndex;

    public PickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return displayValues == null ? 0 : displayValues.size();
    }

    @Override
    public Object getItem(int position) {
        return displayValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Makes the shown row at the position the choice.
     */
    public void select(int position) {
        selectedKey = String.valueOf(displayValues.get(position));
        // Without a key at that position, the shown text doubles as the value.
        if (keyValues != null && position < keyValues.size())
            selectedValue = String.valueOf(keyValues.get(position));
        else
            selectedValue = selectedKey;
        // Maps a filtered row back to the full list: with all values [A, B, C] filtered to [B, C],
        // position 1 is C and selectedIndex becomes 2. indexOf finds the first equal value, and
        // when the value is missing the filtered position is kept.
        int full = allDisplayValues != null ? allDisplayValues.indexOf(displayValues.get(position)) : -1;
        selectedIndex = full >= 0 ? full : position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : null;
        if (row == null) {
            row = new CheckedTextView(context);
            // Converts 12 dp to pixels, for example 24 px at density 2.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String text = String.valueOf(displayValues.get(position));
        row.setText(text);
        boolean selected = text.equals(selectedKey);
        row.setChecked(selected);
        int checkRes = selected ? selectedImgRes : unselectedImgRes;
        // A zero resource id means none was set, so the platform's radio button drawables are
        // used.
        if (checkRes != 0)
            row.setCheckMarkDrawable(checkRes);
        else
            row.setCheckMarkDrawable(selected ? android.R.drawable.radiobutton_on_background
                    : android.R.drawable.radiobutton_off_background);
        if (textColor != null)
            row.setTextColor(textColor);
        if (textFont != null)
            row.setTypeface(textFont);
        // backgroundColorSet decides how backgroundColor is read; a value of 0 leaves the row's
        // background as it is.
        if (backgroundColorSet && backgroundColor != 0)
            row.setBackgroundResource(backgroundColor);
        else if (backgroundColor != 0)
            row.setBackgroundColor(backgroundColor);
        // Set on each bind, so a recycled row selects the position it now shows.
        row.setOnClickListener(v -> select(position));
        return row;
    }
}
