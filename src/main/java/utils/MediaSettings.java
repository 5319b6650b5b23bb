package utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renmetra.lib.baseapp.BaseApplication;

/**
 * App-level options by upper-case name ("PARALLAX"...), read from the default preferences under
 * "cit_option_" + name.
 */
public final class MediaSettings {

    private MediaSettings() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.instance == null ? null
                : PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
    }

    public static boolean contains(String name) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.contains("cit_option_" + name);
    }

    public static String getValue(String name) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString("cit_option_" + name, null);
    }
}
