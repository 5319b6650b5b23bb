// Stand-in for androidx.core.view.ViewCompat under its shrunk name n0.a0_2 (n =
// setOnApplyWindowInsetsListener): reaches the platform's window insets calls of a view.
package n0;

import android.view.View;
import android.view.WindowInsets;

import insets.InsetsListener;
import insets.WindowInsetsData;

public final class a0_2 {
    private a0_2() {
    }

    /** Sets (or with null clears) the listener that hears the insets the view is given. */
    public static void n(View view, final InsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsetsData result = listener.onApplyWindowInsets(v, new WindowInsetsData(insets));
                return result != null ? result.toWindowInsets() : insets;
            }
        });
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
