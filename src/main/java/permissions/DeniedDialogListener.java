package permissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import util.AppState;

/**
 * Acts on the choice made in the permission denied dialog for a pending request: open the app's
 * settings page, whose return (request code 39) makes the activity retry the request, or tell the
 * request's listener that the permissions stay denied.
 */
public final class DeniedDialogListener {

    /** The request code CITCoreActivity.onActivityResult retries the pending request on. */
    public static final int SETTINGS_REQUEST_CODE = 39;

    public final PermissionDispatcher dispatcher;
    public final AppState appState;

    public DeniedDialogListener(PermissionDispatcher dispatcher, AppState appState) {
        this.dispatcher = dispatcher;
        this.appState = appState;
    }

    public void onOpenSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", dispatcher.activity.getPackageName(), null));
        dispatcher.activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    public void onDeclined() {
        if (dispatcher.listener != null) {
            dispatcher.listener.onPermissionResult(dispatcher.requestCode, false, new String[0],
                    dispatcher.permissions, null);
        }
    }
}
