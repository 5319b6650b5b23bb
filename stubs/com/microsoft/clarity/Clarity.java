// Stand-in for Microsoft Clarity: initialising writes a log line and records nothing.
package com.microsoft.clarity;

import android.content.Context;
import android.util.Log;

public final class Clarity {
    private Clarity() {
    }

    public static boolean initialize(Context context, ClarityConfig clarityConfig) {
        Log.d("Clarity", "initialize " + (clarityConfig != null ? clarityConfig.getProjectId() : null));
        return true;
    }
}
