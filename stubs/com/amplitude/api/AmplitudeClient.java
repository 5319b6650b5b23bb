// Stand-in for the Amplitude analytics client: every call writes a log line and sends nothing.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AmplitudeClient {
    private static final String TAG = "Amplitude";

    /**
     * The key is ignored, unlike the real client, which refuses to start with a blank one.
     */
    public AmplitudeClient initialize(Context context, String apiKey) {
        Log.d(TAG, "initialize");
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        Log.d(TAG, "enableForegroundTracking");
        return this;
    }

    public void logEvent(String eventType) {
        Log.d(TAG, "logEvent " + eventType);
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        Log.d(TAG, "logEvent " + eventType + " " + eventProperties);
    }

    public void identify(Identify identify) {
        Log.d(TAG, "identify " + (identify != null ? identify.userPropertiesOperations : null));
    }
}
