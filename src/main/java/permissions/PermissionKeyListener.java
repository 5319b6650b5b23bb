/*
 * Maps the back key on the permission denied dialog to its negative choice, acting once per press.
 */
package permissions;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the permission denied dialog counts as the negative button.
 */
public final class PermissionKeyListener implements DialogInterface.OnKeyListener {

    public final PermissionDeniedDialog dialog;

    public PermissionKeyListener(PermissionDeniedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Both the down and up events are consumed, so the dialog does not handle the key itself;
        // only the up event acts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dialog.onNegative();
            }
            return true;
        }
        return false;
    }
}
