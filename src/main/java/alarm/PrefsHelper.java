/*
 * Wraps single-key reads and writes on the default SharedPreferences. Every write uses apply, so
 * the new value is visible to the next read at once while the disk write happens in the
 * background. putIntPref takes the value before the key, unlike the other writers.
 */
package alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
    /**
     * defaultValue must not be null, because it is unboxed.
     */
    public static Boolean getBooleanPref(Context context, String key, Boolean defaultValue) {
        return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue.booleanValue()));
    }

    /**
     * A missing key returns an empty string, not null.
     */
    public static String getStringPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void putIntPref(Context context, int value, String key) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static void putBooleanPref(Context context, String key, Boolean value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(key, value.booleanValue());
        edit.apply();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(key, value);
        edit.apply();
    }
}
