// Stand-in for androidx.core.view.WindowCompat under its shrunk name n0.o0_2 (a = lay the window
// out edge to edge, behind the system bars).
package n0;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class o0_2 {
    private o0_2() {
    }

    /** Lets the window's content reach behind the system bars (decor does not fit them). */
    @SuppressWarnings("deprecation")
    public static void a(Window window) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }
}
