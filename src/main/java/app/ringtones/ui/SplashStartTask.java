/*
 * Decides where the splash screen leads, based on whether a non-empty "language" value is stored
 * in session scope. With one, the user is identified to Amplitude as returning, a splash event is
 * logged, the side panel screen is pushed and three settings are saved. Without one, the welcome
 * screen is pushed and the user is marked new. Any exception escaping either branch is caught at
 * the end and only printed.
 */
package app.ringtones.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.torvalin.oldringtone.Splash1;

import app.media.ControlProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// Splash flow
// -------------------------------------------------------------------------
//    - A saved session language marks a returning user.
//    - Navigates to either the side panel (returning user) or the welcome page.
// -------------------------------------------------------------------------
public final class SplashStartTask implements Runnable {

    /**
     * Splash screen that supplies the context, session values, dark mode flag and navigation used
     * below.
     */
    public final Splash1 splash;

    public SplashStartTask(Splash1 splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        try {
            // A non-empty session language is what marks a returning user.
            if (!TextUtils.isEmpty(splash.resolveValue(ControlProperty.Scope2.SESSION, "language"))) {

                try {
                    PackageInfo packageInfo = Objects.requireNonNull(splash.getContext()).getPackageManager().getPackageInfo(splash.getContext().getPackageName(), 0);
                    // Despite its name, this holds the numeric versionCode as text, not the
                    // version name.
                    String versionName = String.valueOf(packageInfo.versionCode);

                    Map<String, String> loginData = new HashMap<>();
                    loginData.put("Version", versionName);


                    // Marks the user as returning, adds one to SessionNumber and sets AppLanguage;
                    // Case is written only if it has no value yet, taken from the session
                    // "ratingdummy" value.
                    Identify identify = new Identify().set("UserType", "Returning").add("SessionNumber", 1).set("AppLanguage", splash.resolveValue(ControlProperty.Scope2.SESSION, "language")).setOnce("Case", splash.resolveValue(ControlProperty.Scope2.SESSION, "ratingdummy"));
                    Amplitude.getInstance().identify(identify);
                    JSONObject eventData = new JSONObject();

                    try {
                        // JSONObject.put returns the same object, so the four fields are chained;
                        // a JSONException stops at the failing put, and the event is still logged
                        // with whatever was added.
                        eventData.put("Type", "Returning").put("ForceDarkMode", splash.darkModeFlag).put("Version", versionName).put("Amplitude", splash.resolveValue(ControlProperty.Scope2.SESSION, "amplitude"));
                    } catch (JSONException e) {

                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }

                    Amplitude.getInstance().logEvent("Splash - Screen Loaded", eventData);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


                        // Navigation and settings still run if the package lookup failed, since
                        // that catch only prints the trace.
                        splash.navigateToScreen("cit_side_panel", new CITCoreFragment(), "push", false);
                        CITCoreActivity.saveSetting(splash.coreActivity, "newuser", "0", true);
                        CITCoreActivity.saveSetting(splash.coreActivity, "show_feedback", "1", true);
                        CITCoreActivity.saveSetting(splash.coreActivity, "bankselectionad2", "0", true);

            }
            // A missing or empty language sends the user to the welcome screen, and newuser is
            // saved as 1.
            if (TextUtils.isEmpty(splash.resolveValue(ControlProperty.Scope2.SESSION, "language"))) {
                try {
                    PackageInfo packageInfo = Objects.requireNonNull(splash.getContext()).getPackageManager().getPackageInfo(splash.getContext().getPackageName(), 0);
                    String versionName = String.valueOf(packageInfo.versionCode);

                    Map<String, String> loginData = new HashMap<>();
                    loginData.put("Version", versionName);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


                splash.navigateToScreen("welcome", splash.coreActivity.createFragment("welcome"), "push", false);
                CITCoreActivity.saveSetting(splash.coreActivity, "newuser", "1", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
