package com.applovin.impl.adview.activity.b;

import com.teldavo.core.MainActivity;

/**
 * Posted from MainActivity.onResume: applies the window insets again to the screen now shown.
 */
public final class o_2 implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public o_2(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.applyEdgeToEdgeInsets();
        }
    }
}
