package permissions;

import android.content.pm.PackageManager;
import android.os.Build;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;

/**
 * One runtime permission request of a screen. request() asks the activity for the permissions
 * that are not granted yet, under request code 38; the activity hands the answer to the listener
 * (CITCoreActivity.onRequestPermissionsResult). When everything is granted already, the listener
 * hears so at once.
 */
public final class PermissionDispatcher {

    /** The request code the activity answers in onRequestPermissionsResult. */
    public static final int REQUEST_CODE = 38;

    public final CITCoreActivity activity;
    public String requestCode;
    public String[] permissions;
    public PermissionListener listener;

    public PermissionDispatcher(CITCoreActivity activity) {
        this.activity = activity;
    }

    public void request() {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionResult(requestCode, true, permissions, new String[0], new String[0]);
            }
            return;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Asks again, for instance after the user came back from the app's settings. */
    public void retry() {
        request();
    }

    public interface PermissionListener {
        void onPermissionResult(String requestCode, boolean granted, String[] grantedPermissions,
                String[] deniedPermissions, String[] blockedPermissions);
    }
}
