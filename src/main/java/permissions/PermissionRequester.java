package permissions;

import android.app.Activity;

/**
 * Asks the system for runtime permissions; the answer arrives in the activity's (or fragment's)
 * onRequestPermissionsResult with the same request code.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }
}
