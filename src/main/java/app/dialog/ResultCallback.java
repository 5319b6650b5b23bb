package app.dialog;

/**
 * Interface for receiving dialog interaction results.
 * Implement this interface to handle callbacks when a dialog is dismissed with an action.
 */
public interface ResultCallback {
    /**
     * Called when a dialog interaction result is available.
     *
     * @param dialogKey   The key identifying the dialog.
     * @param text        The text value associated with the dialog result.
     * @param which       The button clicked (a DialogInterface button constant or the
     *                    clicked view's id), or 0 when dismissed with the back key.
     * @param inputResult The result entered in the input field.
     * @param passwordResult   The result entered in the password field.
     */
    void onResult(String dialogKey, String text, int which, String inputResult, String passwordResult);
}
