package collections;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collection helpers of the collections package.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A copy of the set that keeps its iteration order. */
    public static Set toSet(Set set) {
        return new LinkedHashSet(set);
    }
}
