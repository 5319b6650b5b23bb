/*
 * Fragment for the welcome screen that reacts to three buttons in onViewReady. Two buttons store
 * which page ("terms" or "privacy") the webview screen should show, record Language as the
 * previous screen, and push the webview screen. The third button runs the SDK setup calls and
 * sends analytics user properties and a screen-loaded event. It also requests notification
 * permission on Android 13 and later, schedules a repeating daily notification job and presents
 * the language screen. The root view is created once and reused when the view is recreated.
 */
package com.torvalin.oldringtone;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentHostCallback;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.onesignal.OneSignal;

import app.media.ControlProperty;

import compat.ColorCompat2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import work.ScheduledRequest;

import scheduler.WorkScheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseFragment {
    public Context context;
    public final String tag = getClass().getName();
    public View rootView;

    @Override
    public final boolean isCustomControl(String controlName) {
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlName)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onViewReady(int id, View control, ArrayList actionList) {
        ControlProperty.Scope2 scope = ControlProperty.Scope2.SESSION;
        this.mergeSessionData(actionList);
        this.hideSoftKeyboard(control);
        switch (id) {
            // The two webview buttons differ only in the value saved under webview: terms for
            // BUTTON28, privacy for BUTTON27.
            case R.id.BUTTON28:
                getSessionList();
                CITCoreFragment.initAppState();
                CITCoreActivity.saveSetting(coreActivity, "webview", "terms", true);
                CITCoreActivity.saveSetting(coreActivity, "previousscreen", "Language", true);
                navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
                return;
            case R.id.BUTTON27:
                getSessionList();
                CITCoreFragment.initAppState();
                CITCoreActivity.saveSetting(coreActivity, "webview", "privacy", true);
                CITCoreActivity.saveSetting(coreActivity, "previousscreen", "Language", true);
                navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
                return;
            case R.id.BUTTON5:
                if (h() != null) {
                    CITScreen activity = (CITScreen) h();
                    activity.initSdks();
                }
                try {
                    // A value that does not parse as an integer is printed and skips this block;
                    // "6" runs it, "5" does not.
                    if (Integer.parseInt(resolveValue(scope, "amplitude")) > 5) {
                        Amplitude.getInstance().initialize(context, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(h().getApplication());
                        OneSignal.y(((CITScreen) h()).getApplicationContext());
                        OneSignal.O("YOUR_ONESIGNAL_APP_ID");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    // The value logged as Version is the package's numeric versionCode turned into
                    // a string.
                    String versionName = String.valueOf(l().getPackageManager().getPackageInfo(l().getPackageName(), 0).versionCode);
                    // Marks the user as New, adds 1 to SessionNumber, and sets Case only if it has
                    // not been set before.
                    Identify identify = new Identify().set("UserType", "New").add("SessionNumber", 1).set("AppLanguage", resolveValue(scope, "language")).setOnce("Case", resolveValue(scope, "ratingdummy"));
                    Amplitude.getInstance().identify(identify);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Type", "New").put("ForceDarkMode", resolveValue(scope, "force_dark_mode")).put("Version", versionName);
                    } catch (JSONException e2) {
                        System.err.println("Invalid JSON");
                        e2.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Splash - Screen Loaded", eventProperties);
                } catch (PackageManager.NameNotFoundException e3) {
                    e3.printStackTrace();
                }
                // Android 13+ needs a runtime permission to post notifications
                if (Build.VERSION.SDK_INT >= 33 && ColorCompat2.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") != 0) {
                    String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                    FragmentHostCallback host = this.s;
                    // When host is null the permission request cannot be made, and an
                    // IllegalStateException is thrown instead.
                    if (host == null) {
                        throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                    }
                    host.o(this, permissions);
                }
                Calendar calendar = Calendar.getInstance();
                // i is always 24 and is only logged.
                int i = 0 + 0 + 24;
                Log.d("Delay", String.valueOf(i));
                // The job is tagged notification and repeats every 24 hours; a new request is
                // enqueued on every press of BUTTON5.
                ScheduledRequest notificationWorkRequest = (ScheduledRequest) new ScheduledRequest.Builder(ShowNotification.class).addTag("notification").setInterval(24, TimeUnit.HOURS).build();
                WorkScheduler.getInstance(this.context).enqueue(notificationWorkRequest);
                Log.d("Notification", "set");
                navigateToScreen("language", coreActivity.createFragment("language"), "present", true);
                return;
            default:
                return;
        }
    }

    @Override
    public final void loadScreen(int id, String name, ArrayList actionList) {
        super.loadScreen(id, name, actionList);
        // Session data is merged only when the named control's view is visible, since 0 is
        // View.VISIBLE.
        if (((View) getControlByName(name).extra).getVisibility() == 0) {
            mergeSessionData(actionList);
        }
    }

    @Override
    public final void logScreenLoad() {
        super.logScreenLoad();
        Log.d(this.tag, "Welcome -Screen Loaded");
    }

    @Override
    public final void initSettings() {
        super.initSettings();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach overloads keep the context that onViewReady uses for Amplitude, the
        // permission check and the scheduler.
        this.context = activity;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the view taken from W is not null, it is reused after being detached from its old
        // parent, because a view can have only one parent; otherwise the welcome layout is
        // inflated and passed to setContentView.
        this.rootView = this.W;
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.welcome, container, false);
            setContentView(this.rootView);
        } else {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public final void w() {
        // Reads the view from W before calling super.w(); if that view still has a parent, every
        // child is then removed from that parent.
        this.rootView = this.W;
        super.w();
        if (this.rootView != null) {
            ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
    }

    @Override
    public final void onPageShown() {
    }

    @Override
    public final void onPageHidden() {
    }
}
