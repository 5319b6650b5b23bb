/*
 * Removes every element of the list that the wrapped predicate accepts.
 */
package webview;

import java.util.ArrayList;

public final class ListUtils{

    public static void removeMatching(ArrayList list, WrappedPredicate predicate)  {
        list.removeIf(predicate);
    }
}
