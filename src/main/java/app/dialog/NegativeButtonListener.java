/*
 * Handles the negative button of the email-and-password dialog. While the context is alive it
 * dismisses the dialog, then reports BUTTON_NEGATIVE with whatever text both fields hold, using
 * empty strings for missing fields.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class NegativeButtonListener implements View.OnClickListener {
    public final DialogShowListener listener;
    public final DialogInterface dialog;

    public NegativeButtonListener(DialogShowListener dialogShowListener, DialogInterface dialogInterface) {
        this.listener = dialogShowListener;
        this.dialog = dialogInterface;
    }

    @Override
    public void onClick(View view) {
        if (listener.inputDialog.contextRef.get() != null) {
            // Dismissal comes before the callback, so the callback runs with the dialog already
            // closed.
            dialog.dismiss();
            if (listener.inputDialog.callback != null) {
                listener.inputDialog.callback.onResult(listener.inputDialog.inputKey, listener.inputDialog.negativeText,
                        DialogInterface.BUTTON_NEGATIVE,
                        listener.emailBox != null ? listener.emailBox.getText().toString() : "",
                        listener.passwordBox != null ? listener.passwordBox.getText().toString() : "");
            }
        }
    }
}
