package util;

/**
 * Builds log tags and short messages by joining their parts. A null part is written as "null",
 * as StringBuilder.append does.
 */
public final class TagBuilder {

    private TagBuilder() {
    }

    /** Joins the parts into one string. A leading StringBuilder contributes its current text. */
    public static String concat(Object... parts) {
        return start(parts).toString();
    }

    public static String build(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String append(Object... parts) {
        return concat(parts);
    }

    /** Starts a builder holding the parts, for callers that append more. */
    public static StringBuilder start(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }
}
