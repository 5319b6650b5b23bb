// Stand-in for an AppLovin SDK task runner (shrunk name): runs the task it is handed.
package com.applovin.impl.sdk.a;

import android.util.Log;

public class b_2 {
    public static void a(b_2 runner, String name, Runnable task) {
        Log.d("AppLovinSdk", "run " + name);
        if (task != null) {
            task.run();
        }
    }
}
