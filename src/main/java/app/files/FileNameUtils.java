package app.files;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * File name and data copy helpers.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The extension of the file name with its dot (".png"), or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * A deep copy of map and list data, so that the copy can be changed without touching the
     * original; other values are shared.
     */
    public static Object cloneObject(Object value) {
        if (value instanceof Map) {
            LinkedHashMap<Object, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(entry.getKey(), cloneObject(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            ArrayList<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(cloneObject(item));
            }
            return copy;
        }
        return value;
    }

    /** A fresh copy of a map value; anything that is not a map gives an empty map. */
    public static LinkedHashMap toLinkedHashMap(Object value) {
        Object copy = cloneObject(value);
        return copy instanceof LinkedHashMap ? (LinkedHashMap) copy : new LinkedHashMap<>();
    }

    public static LinkedHashMap convertToMap(Object value) {
        return toLinkedHashMap(value);
    }
}
