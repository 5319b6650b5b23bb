/*
 * Reacts to the outcome of a camera permission request for a barcode scan. When the permission is
 * granted, it builds an intent for the scanner activity carrying the control id, the text and
 * image settings and a directory for the scan image, and starts it with request code 204. When it
 * is denied with some permissions blocked and none left in the permission array, it takes the core
 * activity's permission dispatcher and shows a permission-denied dialog. That dialog's buttons and
 * key events are wired to listeners holding the dialog helper.
 */
package app.screen;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.torvalin.oldringtone.R;

import permissions.DeniedDialogListener;
import permissions.PermissionDeniedDialog;
import permissions.PermissionDispatcher;
import permissions.PermissionKeyListener;
import permissions.PermissionNegativeClickListener;
import permissions.PermissionPositiveClickListener;

import logging.Logger2;

import util.AppState;

public final class PermissionCallback implements PermissionDispatcher.PermissionListener {
    public final CITCoreFragment fragment;
    public final String controlId;
    public final String textSourceKey;
    public final String textValue;
    public final String imageSourceKey;
    public final String imageValue;

    /**
     * The constructor parameters are remapped: text becomes the control id, image becomes the text
     * value, and scanText becomes the image value. Both source keys are fixed to CURRENTPAGE.
     */
    public PermissionCallback(CITCoreFragment fragment, String text, String image, String scanText) {
        this.fragment = fragment;
        this.controlId = text;
        this.textSourceKey = "CURRENTPAGE";
        this.textValue = image;
        this.imageSourceKey = "CURRENTPAGE";
        this.imageValue = scanText;
    }

    @Override
    public final void onPermissionResult(String request, boolean granted, String[] requestId, String[] permission, String[] blockedPermissions) {
        if (granted) {
            CITCoreActivity cITCoreActivity = this.fragment.coreActivity;
            Intent intent = new Intent();
            try {
                // The scanner class is looked up by name. If it is missing, the intent stays
                // implicit and resolves through the action and package set below.
                Class<?> intenttemp = Class.forName("com.teldavo.barcode.CaptureActivity");
                intent = new Intent(cITCoreActivity, intenttemp);
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
            }
            intent.setAction("com.teldavo.barcodescan");
            // Restricting the intent to the app's own package stops the action from resolving to
            // an activity in another app.
            intent.setPackage(this.fragment.activity.getPackageName());
            intent.putExtra("barcodeControlId", this.controlId);
            intent.putExtra("BARCODE_IMAGE_ENABLED", true);
            intent.putExtra("BarCodeTextSource", this.textSourceKey);
            intent.putExtra("BarCodeTextValue", this.textValue);
            intent.putExtra("BarCodeImageSource", this.imageSourceKey);
            intent.putExtra("BarCodeImageValue", this.imageValue);
            // getExternalCacheDir returns null when shared storage is unavailable; the internal
            // cache directory is used instead.
            intent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", (this.fragment.activity.getExternalCacheDir() != null ? this.fragment.activity.getExternalCacheDir() : this.fragment.activity.getCacheDir()).getAbsolutePath());
            // The hosting activity's onActivityResult must match request code 204 to receive the
            // scan result.
            this.fragment.activity.startActivityForResult(intent, 204);
            return;
        }
        Logger2.log("Barcode", "Permission denied! Please ask camera permission from user first");
        ((CITGeneratorFragment) this.fragment).getClass();
        // For example, a blockedPermissions array with one entry and an empty permission array
        // shows the dialog. If permission still lists an entry, only the log above happens.
        if (blockedPermissions != null && blockedPermissions.length > 0 && (permission == null || permission.length == 0)) {
            CITCoreActivity cITCoreActivity = this.fragment.coreActivity;
            if (cITCoreActivity != null) {
                PermissionDispatcher permissionRequest = cITCoreActivity.permissionRequest;
                if (permissionRequest != null) {
                    AppState appState = new AppState();
                    PermissionDeniedDialog permissionHelper = new PermissionDeniedDialog(permissionRequest.activity);
                    DeniedDialogListener listener = new DeniedDialogListener(permissionRequest, appState);
                    // Any exception while inflating, wiring or showing the dialog is logged,
                    // leaving no dialog.
                    try {
                        // A dialog the helper already holds is dismissed here. The null check
                        // below then reuses it instead of creating a new one.
                        if (permissionHelper.dialog != null) {
                            permissionHelper.dialog.dismiss();
                        }
                        permissionHelper.listener = listener;
                        // The builder uses the helper's activity, which comes from the permission
                        // dispatcher and is not necessarily this fragment's activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(permissionHelper.activity, R.style.PermissionDialogTheme);
                        View permissionDialogLayout = permissionHelper.activity.getLayoutInflater().inflate(R.layout.permission_denied_dialog, null);
                        builder.setView(permissionDialogLayout);
                        if (permissionHelper.dialog == null) {
                            permissionHelper.dialog = builder.create();
                        }
                        LinearLayout positiveButton = (LinearLayout) permissionDialogLayout.findViewById(R.id.positive_button);
                        LinearLayout negativeButton = (LinearLayout) permissionDialogLayout.findViewById(R.id.negative_button);
                        // Title and message are looked up with ids from the AppLovin SDK's R
                        // class. findViewById returns null if the inflated layout lacks those ids.
                        TextView title = (TextView) permissionDialogLayout.findViewById(com.applovin.sdk.R.id.title);
                        TextView description = (TextView) permissionDialogLayout.findViewById(com.applovin.sdk.R.id.message);
                        if (!TextUtils.isEmpty(null)) {
                            title.setText(null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            description.setText(null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            ((TextView) permissionDialogLayout.findViewById(R.id.positive_txt)).setText(null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            ((TextView) permissionDialogLayout.findViewById(R.id.negative_txt)).setText(null);
                        }
                        // Clicks on both layout buttons, and key events on the dialog, go to
                        // listeners that hold the helper, which carries the DeniedDialogListener
                        // assigned above.
                        positiveButton.setOnClickListener(new PermissionPositiveClickListener(permissionHelper));
                        negativeButton.setOnClickListener(new PermissionNegativeClickListener(permissionHelper));
                        permissionHelper.dialog.setOnKeyListener(new PermissionKeyListener(permissionHelper));
                        permissionHelper.dialog.show();
                    } catch (Exception e3) {
                        Logger2.log("Barcode", "Permission denied dialog could not be shown: " + e3);
                        e3.printStackTrace();
                    }
                }
            }
        }
    }
}
