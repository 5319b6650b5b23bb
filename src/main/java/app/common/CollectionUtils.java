package app.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies of the list-of-maps data that screens and controls pass around, so that a control can
 * keep its data while the screen changes its own.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A deep copy: nested lists and maps are copied, other values are shared.
     */
    public static ArrayList copyOf(List list) {
        if (list == null) {
            return null;
        }
        ArrayList copy = new ArrayList<>(list.size());
        for (Object item : list) {
            copy.add(copyValue(item));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof List) {
            return copyOf((List) value);
        }
        if (value instanceof Map) {
            LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), copyValue(entry.getValue()));
            }
            return map;
        }
        return value;
    }
}
