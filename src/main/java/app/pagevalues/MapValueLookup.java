/*
 * Supplies values for ValueResolver from a fixed map. Each entry becomes text: strings pass unless
 * they are the ###KEY_NOTFOUND### marker, and FileValue, number and boolean entries are
 * stringified.
 */
package app.pagevalues;

import java.util.Map;

import app.files.FileValue;
import app.screen2.ValueResolver;

public final class MapValueLookup implements ValueResolver.ValueCallback2 {
    public final Map values;

    public MapValueLookup(Map map) {
        this.values = map;
    }

    @Override
    public final Object onResolve(String key) {
        Object obj = this.values.containsKey(key) ? this.values.get(key) : null;
        if (obj == null) {
            obj = "";
        }
        // A missing key or null entry ends in the string branch and yields "".
        return String.class.isInstance(obj) ? "###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(obj)) ? "" : String.valueOf(obj) : FileValue.class.isInstance(obj) ? String.valueOf(this.values.get(key)) : (Integer.class.isInstance(obj) || Boolean.class.isInstance(obj) || Float.class.isInstance(obj) || Double.class.isInstance(obj)) ? String.valueOf(obj) : "";
    }
}
