// Stand-in for androidx.legacy.content.WakefulBroadcastReceiver: a receiver that starts a service
// while holding a wake lock for at most a minute.
package androidx.legacy.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    /** Starts the service of the intent and holds a wake lock for it (at most a minute). */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        ComponentName component = context.startService(intent);
        if (component == null) {
            return null;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "androidx.core:wake:" + component.flattenToShortString());
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(60 * 1000);
        }
        return component;
    }
}
