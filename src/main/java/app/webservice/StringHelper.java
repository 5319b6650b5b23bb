package app.webservice;

/**
 * Text checks of the web service helper.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty() || "null".equalsIgnoreCase(text.trim());
    }
}
