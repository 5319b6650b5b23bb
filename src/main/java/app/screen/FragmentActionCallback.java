/*
 * Passes an alert-click result on to the screen that should handle it. The page name, title,
 * history flag, intent and extra data are captured at construction. onResult hands them, with the
 * callback's shortTitle and message, to onGcmAlertClick.
 */
package app.screen;

import android.content.Intent;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import app.dialog.ResultCallback;

public final class FragmentActionCallback implements ResultCallback {
    public final CITCoreFragment fragment;
    public final String pageName;
    public final String pageTitle;
    public final boolean addToHistory;
    public final Intent intent;
    public final String extraData;

    public FragmentActionCallback(CITCoreFragment fragment, String pageName, String pageTitle, boolean addToHistory, Intent intent, String extraData) {
        this.fragment = fragment;
        this.pageName = pageName;
        this.pageTitle = pageTitle;
        this.addToHistory = addToHistory;
        this.intent = intent;
        this.extraData = extraData;
    }

    @Override
    public final void onResult(String action, String message, int shortTitle, String title, String soundOverlay) {
        // When the fragment has a core activity, that activity's currently active fragment gets
        // the click, and it may not be the captured fragment. If no fragment is active, nothing
        // happens. Without a core activity, the captured fragment handles the click itself.
        CITCoreActivity activity = this.fragment.coreActivity;
        if (activity != null) {
            String pageName = this.pageName;
            String pageTitle = this.pageTitle;
            boolean addToHistory = this.addToHistory;
            Intent intent = this.intent;
            String extraData = this.extraData;
            if (activity.getActiveFragment() != null) {
                activity.getActiveFragment().onGcmAlertClick(shortTitle, message, pageName, pageTitle, addToHistory, intent, extraData);
            }
        } else {
            this.fragment.onGcmAlertClick(shortTitle, message, this.pageName, this.pageTitle, this.addToHistory, this.intent, this.extraData);
        }
    }
}
