package app.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the field lists and alias objects of a flow's settings into Java collections.
 */
public final class FieldUtils {

    private FieldUtils() {
    }

    /**
     * The array's values as text, in order; null gives an empty list.
     */
    public static ArrayList<String> toList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * The object's entries as name to text, in order.
     */
    public static LinkedHashMap<String, Object> toMap(JSONObject object) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (object != null) {
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
