// Stand-in for Amplitude's Identify: collects user-property operations as JSON.
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    public final JSONObject userPropertiesOperations = new JSONObject();

    public Identify set(String property, Object value) {
        return put("$set", property, value);
    }

    public Identify setOnce(String property, Object value) {
        return put("$setOnce", property, value);
    }

    public Identify add(String property, int value) {
        return put("$add", property, value);
    }

    /**
     * Null values and properties already used are kept here, while Amplitude skips both.
     */
    private Identify put(String operation, String property, Object value) {
        try {
            JSONObject op = userPropertiesOperations.optJSONObject(operation);
            if (op == null) {
                op = new JSONObject();
                userPropertiesOperations.put(operation, op);
            }
            op.put(property, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
