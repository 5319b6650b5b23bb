/*
 * Runnable that finishes the held screen together with the activities below it that share its task
 * affinity.
 */
package app.ads2;

import com.teldavo.citapp.CITScreen;

public final class ExitAppTask implements Runnable {

    public final CITScreen screen;

    public ExitAppTask(CITScreen well) {
        this.screen = well;
    }

    @Override
    public final void run() {
        screen.finishAffinity();
    }
}
