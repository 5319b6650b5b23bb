// Stand-in for the OneSignal push SDK entry point (shrunk names: y = init with context, O = set app
// id): keeps the context and app id, registers nothing.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    private static Context appContext;
    private static String appId;

    public static void y(Context context) {
        appContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.d("OneSignal", "initWithContext");
    }

    public static void O(String id) {
        appId = id;
        Log.d("OneSignal", "setAppId " + id);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppId() {
        return appId;
    }
}
