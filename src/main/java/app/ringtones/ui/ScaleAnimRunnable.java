/*
 * Runs after a press animation ends and animates the view back to 1.0 scale over 100 ms.
 */
package app.ringtones.ui;

import android.widget.ImageView;

// Restores the view to its normal scale once a press animation ends.
public final class ScaleAnimRunnable implements Runnable {
    public final ImageView view;
    public final int mode;

    public ScaleAnimRunnable(ImageView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Both branches do the same thing, so mode (callers pass 2 or 6) does not change the
        // result.
        switch (mode) {
            case 0:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                break;

            default:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                break;
        }
    }
}
