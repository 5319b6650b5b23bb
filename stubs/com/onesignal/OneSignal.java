// Stand-in for the OneSignal push SDK entry point (shrunk names: y = init with context, O = set app
// id): logs the calls, registers nothing.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public static void y(Context context) {
        Log.d("OneSignal", "initWithContext");
    }

    public static void O(String id) {
        Log.d("OneSignal", "setAppId " + id);
    }
}
