/*
 * Forwards a click on the positive button to PermissionDeniedDialog.onPositive, which dismisses
 * the dialog and opens the app's settings page.
 */
package permissions;

import android.view.View;

/**
 * The positive button of the permission denied dialog.
 */
public final class PermissionPositiveClickListener implements View.OnClickListener {

    public final PermissionDeniedDialog dialog;

    public PermissionPositiveClickListener(PermissionDeniedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onPositive();
    }
}
