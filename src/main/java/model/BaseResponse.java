package model;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * A web service answer: {"settings": {...}, "data": ...}.
 */
public class BaseResponse {

    public LinkedHashMap<String, Object> settings;

    /**
     * The "settings" object of a response as a map of its values; empty when absent.
     */
    public static LinkedHashMap<String, Object> parseSettings(String response) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        try {
            JSONObject settings = new JSONObject(response).optJSONObject("settings");
            if (settings != null) {
                for (Iterator<String> it = settings.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, settings.opt(key));
                }
            }
        } catch (Exception e) {
            // not a JSON object
        }
        return map;
    }
}
