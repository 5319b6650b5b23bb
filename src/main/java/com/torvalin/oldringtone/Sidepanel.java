package com.torvalin.oldringtone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;

/**
 * The side menu (layout sidepanel). Each entry closes the menu and opens its screen: home and the
 * web pages in home's place, language and the problem form above home, so that Back returns there.
 */
public class Sidepanel extends BaseFragment {
    public View rootView;

    @Override
    public final void onViewReady(int id, View view, ArrayList actionList) {
        mergeSessionData(actionList);
        hideSoftKeyboard(view);
        // Action 1 closes the menu, then opens the named screen in place of the one shown.
        if (id == R.id.BUTTON_sidepanel1) {
            handleNavigationAction(1, "home");
        } else if (id == R.id.BUTTON_sidepanel2) {
            navigateToScreen("language", coreActivity.createFragment("language"), "push", true);
        } else if (id == R.id.BUTTON_sidepanel3) {
            CITCoreActivity.saveSetting(coreActivity, "webview", "privacy", true);
            CITCoreActivity.saveSetting(coreActivity, "previousscreen", "Home", true);
            handleNavigationAction(1, "webview");
        } else if (id == R.id.BUTTON_sidepanel4) {
            CITCoreActivity.saveSetting(coreActivity, "webview", "terms", true);
            CITCoreActivity.saveSetting(coreActivity, "previousscreen", "Home", true);
            handleNavigationAction(1, "webview");
        } else if (id == R.id.BUTTON_sidepanel6) {
            // The feature screen shows its problem form for "problem".
            CITCoreActivity.saveSetting(coreActivity, "webview", "problem", true);
            navigateToScreen("feature", coreActivity.createFragment("feature"), "push", true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = this.W;
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.sidepanel, container, false);
            setContentView(this.rootView);
        } else {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }
}
