package app.text;

/**
 * Makes a value fit to show in a text control.
 */
public final class TextValidator {

    private TextValidator() {
    }

    /**
     * A missing value (null, or the text "null" that String.valueOf gives for it) shows as
     * empty; any other text is returned as it is.
     */
    public static String validateText(String text) {
        if (text == null || "null".equals(text))
            return "";
        return text;
    }
}
