// Stand-in for OneSignal's in-app message controller (shrunk names: F = receive preview payloads,
// n = the controller, h = show the preview with this id): logs the shown id, shows nothing.
package com.onesignal;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;

public class y3_2 {
    private static final y3_2 INSTANCE = new y3_2();

    public static void F(Activity activity, JSONArray payloads) {
    }

    public static y3_2 n() {
        return INSTANCE;
    }

    public void h(String previewId) {
        Log.d("OneSignal", "in-app message preview " + previewId);
    }
}
