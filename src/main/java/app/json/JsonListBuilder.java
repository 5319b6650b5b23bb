package app.json;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builds the list of rows the runtime passes around (maps and lists), either item by item or by
 * parsing JSON text: an array gives its elements, an object a one-row list.
 */
public final class JsonListBuilder {

    public ArrayList<Object> items;

    public JsonListBuilder(int initialCapacity) {
        this.items = new ArrayList<>(Math.max(initialCapacity, 0));
    }

    public void addMap(LinkedHashMap<String, Object> row) {
        items.add(row);
    }

    public void addList(ArrayList<Object> list) {
        items.add(list);
    }

    /** The rows in the JSON text; empty text or text that is not JSON gives an empty list. */
    public static ArrayList<Object> parseList(String json) {
        ArrayList<Object> rows = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return rows;
        }
        Object parsed;
        try {
            parsed = new JsonParser(json).parse();
        } catch (JSONException e) {
            return rows;
        }
        if (parsed instanceof ArrayList) {
            rows.addAll((ArrayList<?>) parsed);
        } else if (parsed != null) {
            rows.add(parsed);
        }
        return rows;
    }

    public static ArrayList<Object> build(String json) {
        return parseList(json);
    }
}
