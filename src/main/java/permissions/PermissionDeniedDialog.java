package permissions;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The dialog shown when a permission was denied for good: it offers to open the app's settings
 * (positive) or to go on without the permission (negative, or the back key). The caller builds
 * and shows the dialog; the buttons report here, and this hands the choice to the listener.
 */
public final class PermissionDeniedDialog {

    public final Activity activity;
    public AlertDialog dialog;
    public DeniedDialogListener listener;

    public PermissionDeniedDialog(Activity activity) {
        this.activity = activity;
    }

    public void onPositive() {
        dismiss();
        if (listener != null) {
            listener.onOpenSettings();
        }
    }

    public void onNegative() {
        dismiss();
        if (listener != null) {
            listener.onDeclined();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
