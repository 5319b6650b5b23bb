/*
 * Turns a numeric system value code into a device, network, locale, clock, memory or app value as
 * a string. getDeviceInfo checks the code against the name table, looks up the name at code minus
 * one and switches on it. Network names go through getNetworkInfo, tablet checks through
 * ConnectivityChecker.isTablet, and stored values through CITCoreActivity.getSetting. Nothing is
 * cached, so each call reads the current state.
 */
package app.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.onesignal.q3_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.teldavo.screennavigation.CITCoreActivity;

/**
 * Device values by system value code (the ordinal + 1 of q3_2.SYSTEM_VALUES).
 */
public final class DeviceInfoUtils {

    /**
     * Private so the class is only used through its static methods.
     */
    private DeviceInfoUtils() {
    }

    /**
     * "wifi", "mobile" or another network type name in lower case; "none" when offline.
     */
    public static String getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is handled like having no active network, so both cases
        // end in "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // A connected network with no type name gives an empty string, not "none". Locale.US keeps
        // the lower-casing independent of the device language, so "WIFI" always becomes "wifi".
        return info.getTypeName() == null ? "" : info.getTypeName().toLowerCase(Locale.US);
    }

    public static String getDeviceInfo(Context context, int code) {
        // Zero, negative codes and codes past the table give an empty string instead of an index
        // error. With a table of 40 names, code 40 reads index 39 and code 41 returns "".
        if (code <= 0 || code > q3_2.SYSTEM_VALUES.length) {
            return "";
        }
        // The calendar and display metrics are read once before the switch, though only some cases
        // use them. The calendar holds the time of this call.
        Calendar now = Calendar.getInstance();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Any name without a case of its own falls through to the empty-string default.
        switch (q3_2.SYSTEM_VALUES[code - 1]) {
            case "PLATFORM":
            case "OS":
                return "android";
            case "NETWORK_TYPE":
            case "CONNECTION_TYPE":
                return getNetworkInfo(context);
            case "DEVICE_ID":
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                return id == null ? "" : id;
            case "OS_VERSION":
                return String.valueOf(Build.VERSION.SDK_INT);
            case "DEVICE_NAME":
            case "DEVICE_MODEL":
                return Build.MODEL;
            case "DEVICE_TOKEN":
                return CITCoreActivity.getSetting(context, "DEVICE_TOKEN");
            case "TIMEZONE":
                return TimeZone.getDefault().getID();
            case "LOCALE":
                return Locale.getDefault().toString();
            case "MANUFACTURER":
            case "DEVICE_MAKE":
                return Build.MANUFACTURER;
            case "DEVICE_BRAND":
                return Build.BRAND;
            case "SCREEN_WIDTH":
                return String.valueOf(metrics.widthPixels);
            case "SCREEN_HEIGHT":
                return String.valueOf(metrics.heightPixels);
            case "SCREEN_DENSITY":
                return String.valueOf(metrics.density);
            case "LATITUDE":
                return CITCoreActivity.getSetting(context, "current_location_latitude");
            case "LONGITUDE":
                return CITCoreActivity.getSetting(context, "current_location_longitude");
            case "CURRENT_DATE":
                // Locale.US keeps the formatted digits and separators the same on every device
                // locale.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            case "CURRENT_TIME":
                return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
            case "CURRENT_TIMESTAMP":
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            case "CURRENT_DAY":
                return String.valueOf(now.get(Calendar.DAY_OF_MONTH));
            case "CURRENT_MONTH":
                // Calendar.MONTH counts from 0, so one is added to give 1 to 12; May is 4,
                // returned as "5".
                return String.valueOf(now.get(Calendar.MONTH) + 1);
            case "CURRENT_YEAR":
                return String.valueOf(now.get(Calendar.YEAR));
            case "CURRENT_HOUR":
                return String.valueOf(now.get(Calendar.HOUR_OF_DAY));
            case "CURRENT_MINUTE":
                return String.valueOf(now.get(Calendar.MINUTE));
            case "CURRENT_SECOND":
                return String.valueOf(now.get(Calendar.SECOND));
            case "UNIX_TIMESTAMP":
                // Milliseconds are divided down to whole seconds, so 12345678 ms gives "12345".
                return String.valueOf(System.currentTimeMillis() / 1000L);
            case "APP_NAME":
                return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            case "PACKAGE_NAME":
                return context.getPackageName();
            case "LANGUAGE":
                return Locale.getDefault().getLanguage();
            case "COUNTRY":
                return Locale.getDefault().getCountry();
            case "IS_TABLET":
                // The result is "1" for a large or extra-large screen and "0" otherwise.
                return ConnectivityChecker.isTablet(context) ? "1" : "0";
            case "DEVICE_TYPE":
                return ConnectivityChecker.isTablet(context) ? "tablet" : "phone";
            case "ORIENTATION":
                // A square display, with equal width and height, is reported as portrait.
                return metrics.widthPixels > metrics.heightPixels ? "landscape" : "portrait";
            case "FREE_MEMORY":
                return String.valueOf(Runtime.getRuntime().freeMemory());
            case "TOTAL_MEMORY":
                return String.valueOf(Runtime.getRuntime().totalMemory());
            case "FREE_STORAGE":
                return String.valueOf(context.getFilesDir().getFreeSpace());
            case "TOTAL_STORAGE":
                return String.valueOf(context.getFilesDir().getTotalSpace());
            case "APP_VERSION":
                return CITCoreActivity.getSetting(context, "app_version");
            case "APP_VERSION_CODE":
                return CITCoreActivity.getSetting(context, "app_version_code");
            default:
                return "";
        }
    }
}
