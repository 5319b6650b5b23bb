// Stand-in for kotlin.collections.EmptySet: the shared empty read-only set.
package collections;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * Not Serializable, unlike Kotlin's EmptySet.
 */
public final class NoElementsSet extends AbstractSet<Object> {

    public static final NoElementsSet INSTANCE = new NoElementsSet();

    private NoElementsSet() {
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
