package app.media;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Finds a value in response rows by key. A key may be a path, "a|||b" reading "b" inside the
 * value of "a"; a list met on the way is searched row by row. The rows are searched in order and
 * the first match wins. A key found nowhere gives the marker {@link #NOT_FOUND}.
 */
public final class ControlDetailsParser {

    public static final String NOT_FOUND = "###KEY_NOTFOUND###";

    private static final Pattern SEPARATOR = Pattern.compile(Pattern.quote("|||"));

    public Object findValue(String keyPath, ArrayList<Object> rows) {
        if (keyPath == null || rows == null) {
            return NOT_FOUND;
        }
        ArrayList<String> keys = new ArrayList<>();
        for (String key : SEPARATOR.split(keyPath)) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        if (keys.isEmpty()) {
            return NOT_FOUND;
        }
        return find(rows, keys, 0);
    }

    private static Object find(Object node, List<String> keys, int index) {
        if (index == keys.size()) {
            return node;
        }
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            String key = keys.get(index);
            return map.containsKey(key) ? find(map.get(key), keys, index + 1) : NOT_FOUND;
        }
        if (node instanceof List) {
            for (Object item : (List<?>) node) {
                Object value = find(item, keys, index);
                if (!NOT_FOUND.equals(value)) {
                    return value;
                }
            }
        }
        return NOT_FOUND;
    }
}
