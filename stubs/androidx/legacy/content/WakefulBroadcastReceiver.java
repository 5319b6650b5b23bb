// Stand-in for androidx.legacy.content.WakefulBroadcastReceiver: a receiver that starts a service
// while holding a wake lock, released by completeWakefulIntent when the service is done.
package androidx.legacy.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    static final String EXTRA_WAKE_LOCK_ID = "androidx.legacy.content.wakelockid";
    static final SparseArray<PowerManager.WakeLock> ACTIVE_WAKE_LOCKS = new SparseArray<>();
    static int nextId = 1;

    /** Starts the service of the intent and holds a wake lock for it (at most a minute). */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (ACTIVE_WAKE_LOCKS) {
            int id = nextId++;
            if (nextId <= 0) {
                nextId = 1;
            }
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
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
                ACTIVE_WAKE_LOCKS.put(id, wakeLock);
            }
            return component;
        }
    }

    /** Releases the wake lock that startWakefulService took for this intent. */
    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (ACTIVE_WAKE_LOCKS) {
            PowerManager.WakeLock wakeLock = ACTIVE_WAKE_LOCKS.get(id);
            if (wakeLock != null) {
                wakeLock.release();
                ACTIVE_WAKE_LOCKS.remove(id);
            }
            return true;
        }
    }
}
