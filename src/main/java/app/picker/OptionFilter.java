package app.picker;

import java.util.ArrayList;

/**
 * Narrows the multiple-choice picker's rows to the values that contain the search text (ignoring
 * case); an empty search shows every row again.
 */
public class OptionFilter {

    public final OptionAdapter adapter;

    public OptionFilter(OptionAdapter adapter) {
        this.adapter = adapter;
    }

    public void filter(String query) {
        if (adapter.allDataValues == null)
            return;
        String text = query == null ? "" : query.trim().toLowerCase();
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> indexes = new ArrayList<>();
        for (int i = 0; i < adapter.allDataValues.size(); i++) {
            String value = adapter.allDataValues.get(i);
            if (text.isEmpty() || String.valueOf(value).toLowerCase().contains(text)) {
                values.add(value);
                if (adapter.allIndexValues != null && i < adapter.allIndexValues.size())
                    indexes.add(adapter.allIndexValues.get(i));
            }
        }
        adapter.dataValues = values;
        adapter.indexValues = indexes;
        adapter.notifyDataSetChanged();
    }
}
