// Stand-in for androidx.core.view.WindowInsetsControllerCompat under its shrunk name n0.t0_2: the
// window's system bar controller, through the platform WindowInsetsController from API 30 and the
// decor view's system UI flags before.
package n0;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class t0_2 {
    /** The controller that does the work. */
    public final Impl a;

    public t0_2(WindowInsetsController controller) {
        a = new Impl(controller, null);
    }

    public t0_2(Window window) {
        a = new Impl(Build.VERSION.SDK_INT >= 30 ? window.getInsetsController() : null, window);
    }

    public static final class Impl {
        final WindowInsetsController controller;
        final Window window;

        Impl(WindowInsetsController controller, Window window) {
            this.controller = controller;
            this.window = window;
        }

        /**
         * Shows the status bar's icons light, for a dark status bar (clears the light status bar
         * appearance).
         */
        @SuppressWarnings("deprecation")
        public void a() {
            if (controller != null) {
                controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            } else if (window != null && Build.VERSION.SDK_INT >= 23) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
