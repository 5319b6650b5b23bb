// Stand-in for the compat helper that starts a foreground service (shrunk name; c = start).
package com.applovin.exoplayer2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class t0_2 {
    private t0_2() {
    }

    public static void c(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
