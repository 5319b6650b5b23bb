// Stand-in for kotlin.collections.EmptyList: the shared empty read-only list.
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyListSingleton {

    public static final List<Object> INSTANCE = Collections.emptyList();

    private EmptyListSingleton() {
    }
}
