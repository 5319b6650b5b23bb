package picker;

import java.util.ArrayList;

/**
 * Narrows the single-choice picker's rows to the values that contain the search text (ignoring
 * case); an empty search shows every row again.
 */
public class PickerFilter {

    public final PickerAdapter adapter;

    public PickerFilter(PickerAdapter adapter) {
        this.adapter = adapter;
    }

    public void filter(String query) {
        if (adapter.allDisplayValues == null)
            return;
        String text = query == null ? "" : query.trim().toLowerCase();
        ArrayList<Object> values = new ArrayList<>();
        ArrayList<Object> keys = new ArrayList<>();
        for (int i = 0; i < adapter.allDisplayValues.size(); i++) {
            Object value = adapter.allDisplayValues.get(i);
            if (text.isEmpty() || String.valueOf(value).toLowerCase().contains(text)) {
                values.add(value);
                if (adapter.allKeyValues != null && i < adapter.allKeyValues.size())
                    keys.add(adapter.allKeyValues.get(i));
            }
        }
        adapter.displayValues = values;
        adapter.keyValues = keys;
        adapter.notifyDataSetChanged();
    }
}
