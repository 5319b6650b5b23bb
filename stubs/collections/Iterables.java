// Stand-in for kotlin.collections.CollectionsKt.joinToString$default: joins the elements with a
// separator, prefix and postfix (null for the defaults ", ", "" and "").
package collections;

public final class Iterables {

    private Iterables() {
    }

    public static String join(Iterable<?> items, CharSequence separator, CharSequence prefix,
                              CharSequence postfix, Object transform, int mask) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        String sep = separator == null ? ", " : separator.toString();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(sep);
            }
            sb.append(item);
            first = false;
        }
        return sb.append(postfix == null ? "" : postfix).toString();
    }
}
