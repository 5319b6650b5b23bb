package app.dialog;

import android.content.DialogInterface;

/**
 * Positive handler for the plain message dialog: dismisses the shared static dialog, then reports
 * positiveText with both input values empty.
 */
public final class PrimaryButtonListener implements DialogInterface.OnClickListener {
    public final InputDialog dialog;

    public PrimaryButtonListener(InputDialog singleButtonDialog) {
        this.dialog = singleButtonDialog;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialogInterface The dialog that received the click.
     * @param which           The button that was clicked (e.g.
     *                        {@link DialogInterface#BUTTON_POSITIVE})
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.contextRef.get() != null) {
            InputDialog.dialog.dismiss();
            if (dialog.callback != null) {
                dialog.callback.onResult(dialog.inputKey, dialog.positiveText, which,
                        "", "");
            }
        }
    }
}
