// Stand-in for kotlin.collections.builders.MapBuilder: a map that can be made read-only.
package builders;

import java.util.LinkedHashMap;

public class HashMapBuilder extends LinkedHashMap<Object, Object> {

    public boolean isReadOnly;

    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
