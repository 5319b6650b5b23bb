/*
 * Set difference that keeps the elements of set that other lacks, in set's iteration order,
 * through a LinkedHashSet. For example, {1, 2, 3} minus {2} gives {1, 3}.
 */
package collections;

import app.util.AppUtils;
import checks.KotlinChecks;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetsKt extends AppUtils {
    public static final Set minus(Set set, Set other) {
        KotlinChecks.checkNotNullParameter(set, "<this>");
        if (other.isEmpty()) {
            return CollectionUtils.toSet(set);
        }
        LinkedHashSet result = new LinkedHashSet();
        for (Object element : set) {
            if (!other.contains(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
