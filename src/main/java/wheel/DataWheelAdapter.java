package wheel;

import android.content.Context;

import java.util.Map;

/**
 * Serves a wheel the items of a data list. An item that is a map shows its value under keyToData,
 * any other item its own text.
 */
public class DataWheelAdapter<T> {
    public final Context context;
    public final String keyToData;
    public T[] items;

    public DataWheelAdapter(Context context, String keyToData, T[] items) {
        this.context = context;
        this.keyToData = keyToData;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length)
            return "";
        Object item = items[index];
        if (item == null)
            return "";
        if (item instanceof CharSequence)
            return (CharSequence) item;
        if (keyToData != null && item instanceof Map) {
            Object value = ((Map<?, ?>) item).get(keyToData.trim());
            if (value != null)
                return String.valueOf(value);
        }
        return item.toString();
    }
}
