/*
 * Handles the neutral button of the email-and-password dialog as a clear action. It hides the
 * keyboard, empties both fields, removes their error messages and reports BUTTON_NEUTRAL through
 * the callback, and it leaves the dialog open.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class ClearButtonListener implements View.OnClickListener {
    public final DialogShowListener listener;

    public ClearButtonListener(DialogShowListener dialogShowListener) {
        this.listener = dialogShowListener;
    }

    @Override
    public void onClick(View view) {
        if (listener.inputDialog.contextRef.get() != null) {
            InputDialog.hideKeyboard(listener.inputDialog.contextRef.get(), listener.emailBox); // Hide keyboard
            // Both fields are emptied before the callback runs, so the reported input and password
            // values are always empty strings.
            listener.emailBox.setText("");
            listener.passwordBox.setText("");
            listener.emailLayout.setError(null);
            listener.passwordLayout.setError(null);
            if (listener.inputDialog.callback != null) {
                listener.inputDialog.callback.onResult(listener.inputDialog.inputKey, listener.inputDialog.neutralText,
                        DialogInterface.BUTTON_NEUTRAL,
                        listener.emailBox != null ? listener.emailBox.getText().toString() : "",
                        listener.passwordBox != null ? listener.passwordBox.getText().toString() : "");
            }
        }
    }
}
