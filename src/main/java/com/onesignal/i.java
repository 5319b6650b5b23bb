package com.onesignal;

/**
 * String checks shared by the runtime; subclasses (such as the push handler) inherit them.
 */
public class i {
    public i() {
    }

    /**
     * True for null and for "" only; blanks count as text.
     */
    public static boolean a(String value) {
        return value == null || value.length() == 0;
    }
}
