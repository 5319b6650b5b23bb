package text;

/**
 * Checks and cleans text before a control shows it.
 */
public final class TextSanitizer {

    private TextSanitizer() {
    }

    /**
     * Throws when there is no text to set, so a control keeps its text instead of showing "null".
     */
    public static void check(String text) {
        if (text == null)
            throw new IllegalArgumentException("no text to set");
    }

    /**
     * Returns the content without a leading byte-order mark, and "" for missing content (null or
     * the text "null").
     */
    public static String sanitize(String content) {
        if (content == null || "null".equals(content))
            return "";
        if (!content.isEmpty() && content.charAt(0) == '\uFEFF')
            return content.substring(1);
        return content;
    }
}
