// Stand-in for OneSignal's in-app message controller (shrunk names: F = receive preview payloads,
// n = the controller, h = show the preview with this id): keeps the payloads and the shown id.
package com.onesignal;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;

public class y3_2 {
    private static final y3_2 INSTANCE = new y3_2();
    private static JSONArray pendingPayloads = new JSONArray();

    public String shownPreviewId;

    public static void F(Activity activity, JSONArray payloads) {
        pendingPayloads = payloads != null ? payloads : new JSONArray();
    }

    public static y3_2 n() {
        return INSTANCE;
    }

    public static JSONArray getPendingPayloads() {
        return pendingPayloads;
    }

    public void h(String previewId) {
        shownPreviewId = previewId;
        Log.d("OneSignal", "in-app message preview " + previewId);
    }
}
