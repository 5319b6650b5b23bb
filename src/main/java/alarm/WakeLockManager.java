/*
 * Holds at most one process-wide wake lock in a static field: acquireWakeLock creates and acquires
 * one only if none is held, and releaseWakeLock releases and clears it, so any number of acquires
 * needs a single release.
 */
package alarm;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockManager {
    public static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            return;
        }
        PowerManager.WakeLock newWakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(1, "AlarmLibrary");
        wakeLock = newWakeLock;
        newWakeLock.acquire();
    }

    public static void releaseWakeLock() {
        PowerManager.WakeLock current = wakeLock;
        if (current != null) {
            current.release();
            wakeLock = null;
        }
    }
}
