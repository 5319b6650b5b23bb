// Stand-in for the androidx window helper that the edge-to-edge activity calls after tinting the
// status bar: it lets the content draw behind a transparent navigation bar.
package androidx.fragment.app;

import android.graphics.Color;
import android.view.Window;

public final class a0_2 {
    private a0_2() {
    }

    public static void d(Window window) {
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
