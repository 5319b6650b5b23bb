package analytics;

import android.os.Bundle;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.LinkedHashMap;

/**
 * Values a screen records for itself (by name) when there is no control to hold them, handed on
 * as extras when the screen redirects to the next one.
 */
public final class AnalyticsTracker {

    public final CITCoreActivity activity;
    public final CITCoreFragment fragment;
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public AnalyticsTracker(CITCoreActivity activity, CITCoreFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setValue(String name, String value) {
        if (name != null) {
            values.put(name, value);
        }
    }

    /**
     * The launch arguments (when given) followed by the recorded values; a recorded value wins
     * over an argument of the same name.
     */
    public LinkedHashMap<String, Object> getParams(Bundle args) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        if (args != null) {
            for (String key : args.keySet()) {
                params.put(key, args.get(key));
            }
        }
        params.putAll(values);
        return params;
    }
}
