// Stand-in for Microsoft Clarity's start-up step (shrunk names): initialises on the application and
// tells the callback.
package com.microsoft.clarity.a;

import android.app.Application;

import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.g.d_2;

public final class F {
    private F() {
    }

    public static void a(Application application, ClarityConfig config, d_2 callback) {
        boolean started = Clarity.initialize(application, config);
        if (callback != null) {
            callback.a(started);
        }
    }
}
