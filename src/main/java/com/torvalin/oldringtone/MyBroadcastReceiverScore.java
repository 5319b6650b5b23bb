/*
 * Logs the Amplitude event "Score - ShareSheet", with no properties, whenever a broadcast reaches
 * this receiver; the event is the same whatever the intent holds.
 */
package com.torvalin.oldringtone;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;

public class MyBroadcastReceiverScore extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        ComponentName clickedComponent = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);

            Amplitude.getInstance().logEvent("Score - ShareSheet");

    }
}
