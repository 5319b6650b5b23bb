package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The runtime's own preferences file: the permanent session, the device token, the app version and
 * the last known location live here.
 */
public final class PrefsHelper {

    public static final String PREFS_NAME = "cit_preferences";

    private static PrefsHelper instance;

    public final SharedPreferences preferences;

    public final SharedPreferences.Editor editor;

    private PrefsHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }
}
