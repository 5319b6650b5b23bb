package permissions;

import android.app.Activity;

import com.teldavo.screennavigation.CITCoreActivity;

/**
 * Asks for runtime permissions under the caller's request code on behalf of the screen that is
 * shown, so the answer comes to that screen's onRequestPermissionsResult.
 */
public final class PermissionRequester {

    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        ((CITCoreActivity) activity).getActiveFragment().requestPermissions(permissions, requestCode);
    }
}
