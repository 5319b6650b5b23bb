/*
 * Writes a "ShareSheet 2" debug line and logs the Amplitude event "Result - ShareSheet 2", without
 * properties, for every broadcast received; the intent's contents do not change the event.
 */
package com.torvalin.oldringtone;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplitude.api.Amplitude;

public class MyBroadcastReceiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName clickedComponent = (ComponentName) intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        Log.d("A", "ShareSheet 2");

        Amplitude.getInstance().logEvent("Result - ShareSheet 2");

    }
}
