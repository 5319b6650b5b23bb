package app.navigation;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.PickerOption;
import app.dialogs.ProgressDialogHelper;
import app.files.FileValue;
import app.media.AppUtils;
import app.pagevalues.PageValueResolver;

import com.renmetra.lib.baseapp.BaseApplication;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

/**
 * The navigation helper of one screen: ties the screen to its activity and application, hides
 * the progress and the keyboard around navigation, and passes data on to receiver controls.
 */
public abstract class ResponseHandler2 {

    public final CITCoreActivity activity;

    public final CITCoreFragment fragment;

    public final BaseApplication config;

    /**
     * The controls of the screen's layout, once they are loaded.
     */
    public ControlRegistry controlRegistry;

    public ResponseHandler2(CITCoreActivity activity, CITCoreFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.config = activity != null ? activity.getApp() : null;
        this.controlRegistry = fragment != null ? fragment.layoutResult : null;
    }

    /**
     * Hands data to the controls named in receiverIds ("a|||b").
     */
    public abstract void setReceiverData(ControlContract control, String receiverIds, Object data);

    public final void setTextForReceiver(ControlContract control, String receiverIds, Object data) {
        setReceiverData(control, receiverIds, data);
    }

    public final void sendDataToReceivers(ControlContract control, String receiverIds, Object data) {
        setReceiverData(control, receiverIds, data);
    }

    public final void notifyReceivers(ControlContract control, String receiverIds, Object data) {
        setReceiverData(control, receiverIds, data);
    }

    public final PageValueResolver getDataStore() {
        return fragment.getStorageManager();
    }

    /**
     * Hides the activity's progress dialog and the shared loader.
     */
    public final void hideProgress() {
        try {
            if (activity != null && activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            ProgressDialogHelper.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before a local web service result reaches the screen.
     */
    public final void onBeforeResult() {
        hideProgress();
    }

    public final void closeKeyboard() {
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            AppUtils.hideKeyboard(activity, focused);
        }
    }

    /**
     * Leaves the current screen in a state to navigate away: the keyboard is closed.
     */
    public final void prepareNavigation() {
        closeKeyboard();
    }

    /**
     * Removes a key from the screen's session data.
     */
    public final void removeSession(String key) {
        if (fragment == null || key == null) {
            return;
        }
        if (fragment.pendingParams != null) {
            fragment.pendingParams.remove(key);
        }
        for (Object item : fragment.getSessionList()) {
            if (item instanceof Map) {
                ((Map) item).remove(key);
            }
        }
    }

    /**
     * True when the control already holds data equal to the given list.
     */
    public final boolean isSameData(PickerOption control, ArrayList data) {
        if (control == null || !(control.extra instanceof ControlContract)) {
            return false;
        }
        Serializable current = ((ControlContract) control.extra).getData();
        if (current == null || data == null) {
            return current == data;
        }
        if (current instanceof List) {
            return current.equals(data);
        }
        return false;
    }

    /**
     * A picked media file reaches the control that asked for it and then the screen, under the
     * control's callback action.
     */
    public final void onMediaPicked(ControlContract control, String callbackAction, FileValue value) {
        if (control != null && value != null && value.path != null) {
            control.setData(value.path);
        }
        if (fragment != null) {
            ArrayList<Object> data = new ArrayList<>();
            LinkedHashMap<String, Object> row = new LinkedHashMap<>();
            row.put("path", value != null ? value.path : "");
            data.add(row);
            fragment.onDataReceived(callbackAction, data);
        }
    }

    /**
     * Opens the tab bar screen with the given extras.
     */
    public final void loadTabBar(String screenName, Bundle args, LinkedHashMap extras, boolean keepState) {
        CITCoreFragment tabBar = activity.createFragment(screenName);
        if (extras != null) {
            tabBar.extras = extras;
        }
        activity.showScreen(screenName, tabBar, args, "bottom_tabbar", keepState, false, "push");
    }
}
