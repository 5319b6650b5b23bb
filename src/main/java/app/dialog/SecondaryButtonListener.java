package app.dialog;

import android.content.DialogInterface;

/**
 * Negative handler for the plain message dialog: dismisses the static dialog, then reports
 * negativeText. It does nothing once the context is collected.
 */
public final class SecondaryButtonListener implements DialogInterface.OnClickListener {
    public final InputDialog dialog;

    public SecondaryButtonListener(InputDialog singleButtonDialog) {
        this.dialog = singleButtonDialog;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialogInterface The dialog that received the click.
     * @param which           The button that was clicked (e.g.
     *                        {@link DialogInterface#BUTTON_NEGATIVE})
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.contextRef.get() != null) {
            InputDialog.dialog.dismiss();
            if (dialog.callback != null) {
                dialog.callback.onResult(dialog.inputKey, dialog.negativeText, which,
                        "", "");
            }
        }
    }
}
