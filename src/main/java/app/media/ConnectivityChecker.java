package app.media;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network and device-class checks of the runtime.
 */
public final class ConnectivityChecker {

    /**
     * The last connectivity seen by onConnectivityChange.
     */
    public static boolean connected;

    private ConnectivityChecker() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void onConnectivityChange(Context context) {
        if (context != null) {
            connected = isConnected(context);
        }
    }

    /**
     * A device value by its system value code (see DeviceInfoUtils).
     */
    public static String resolveValue(Context context, int code) {
        return DeviceInfoUtils.getDeviceInfo(context, code);
    }
}
