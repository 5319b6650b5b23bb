package app.dialog;

import android.content.DialogInterface;

/**
 * Neutral handler for the plain message dialog: dismisses the static dialog, then reports
 * neutralText with which as passed, -3 for this button.
 */
public final class TertiaryButtonListener implements DialogInterface.OnClickListener {
    public final InputDialog dialog;

    public TertiaryButtonListener(InputDialog singleButtonDialog) {
        this.dialog = singleButtonDialog;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialogInterface The dialog that received the click.
     * @param which           The button that was clicked (ex.
     *                        {@link DialogInterface#BUTTON_NEUTRAL})
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.contextRef.get() != null) {
            InputDialog.dialog.dismiss();
            if (dialog.callback != null) {
                dialog.callback.onResult(dialog.inputKey,
                        dialog.neutralText,
                        which,
                        "", "");
            }
        }
    }
}
