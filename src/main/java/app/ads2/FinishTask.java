/*
 * Runnable that finishes any given Activity together with its same-affinity activities;
 * AdEventListener posts it after an exit ad.
 */
package app.ads2;

import android.app.Activity;

public final class FinishTask implements Runnable {

    public final Activity activity;

    public FinishTask(Activity badActivity) {
        this.activity = badActivity;
    }

    @Override
    public final void run() {
        activity.finishAffinity();
    }
}
