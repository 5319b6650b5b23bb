/*
 * Logs the Amplitude event "Question - ShareSheet" for every broadcast received, and tags it with
 * a "Case" property read from the "ratingdummy" setting.
 */
package com.torvalin.oldringtone;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.teldavo.screennavigation.CITCoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBroadcastReceiverQuestion extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName clickedComponent = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        Log.d("A", "Question");

        JSONObject properties = new JSONObject();
        try {
            properties
                    .put("Case", String.valueOf(CITCoreActivity.getSettingOrFetch(context,"ratingdummy")));
        } catch (JSONException e) {
            // A failed put only prints the error; the event below is still sent, but without the
            // Case property.
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }

        Amplitude.getInstance().logEvent("Question - ShareSheet",properties);

    }
}
