package app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Turns JSON text into the plain values the runtime works with: an object becomes a
 * LinkedHashMap (keys in document order), an array an ArrayList, JSON null a null entry, and
 * strings, numbers and booleans stay as they are.
 */
public final class JsonParser {

    private final String json;

    public JsonParser(String json) {
        this.json = json;
    }

    /** Parses the whole text; malformed or empty text throws JSONException. */
    public Serializable parse() throws JSONException {
        if (json == null) {
            throw new JSONException("No JSON text");
        }
        return (Serializable) convert(new JSONTokener(json).nextValue());
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
