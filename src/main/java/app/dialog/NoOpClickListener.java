package app.dialog;

import android.content.DialogInterface;

/**
 * Lets a button be declared without any action on this path.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * Does nothing; the button's real handling is attached once the dialog is shown.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
