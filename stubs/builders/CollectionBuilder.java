// Stand-in for kotlin.collections.builders.ListBuilder: a list that can be made read-only; a
// builder over another one's range has a backing.
package builders;

import java.util.ArrayList;

public class CollectionBuilder extends ArrayList<Object> {

    public CollectionBuilder backing;

    public boolean readOnly;

    public void checkIsMutable() {
        if (readOnly || (backing != null && backing.readOnly)) {
            throw new UnsupportedOperationException();
        }
    }
}
