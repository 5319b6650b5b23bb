/*
 * Forwards a click on the negative button to PermissionDeniedDialog.onNegative, which dismisses
 * the dialog and reports the permissions as denied.
 */
package permissions;

import android.view.View;

/**
 * The negative button of the permission denied dialog.
 */
public final class PermissionNegativeClickListener implements View.OnClickListener {

    public final PermissionDeniedDialog dialog;

    public PermissionNegativeClickListener(PermissionDeniedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onNegative();
    }
}
