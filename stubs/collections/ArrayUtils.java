// Stand-in for kotlin.collections.ArraysKt.asList: a fixed-size list view of an array.
package collections;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static List<Object> asList(Object[] values) {
        return Arrays.asList(values);
    }
}
