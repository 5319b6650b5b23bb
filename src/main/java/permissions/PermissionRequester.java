package permissions;

import android.app.Activity;

/**
 * Asks the activity for runtime permissions under the caller's request code; the answer comes to
 * the activity's onRequestPermissionsResult.
 */
public final class PermissionRequester {

    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }
}
