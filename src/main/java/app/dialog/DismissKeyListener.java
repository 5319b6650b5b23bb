package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back-key handler for the plain message dialog. It reports which 0, so callers can tell a
 * back-key dismissal from any button (-1, -2 or -3).
 */
public final class DismissKeyListener implements DialogInterface.OnKeyListener {
    public final InputDialog dialog;

    public DismissKeyListener(InputDialog singleButtonDialog) {
        this.dialog = singleButtonDialog;
    }

    /**
     * Dismisses the dialog and reports "cit_dismiss" when the back key is pressed.
     *
     * @param dialogInterface The DialogInterface the key has been dispatched to.
     * @param keyCode     The code for the physical key that was pressed
     * @param event       The KeyEvent object containing full information about
     *                    the event.
     * @return Always false, so the event is not consumed.
     */
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog.contextRef.get() != null) {
            dialogInterface.dismiss();
            if (dialog.callback != null) {
                dialog.callback.onResult(dialog.inputKey,
                        "cit_dismiss",
                        0,
                        "", "");
            }
        }
        return false;
    }
}
