// Stand-in for androidx.core.view.WindowInsetsCompat under a readable name: the window insets a view
// is given, read as the system bars' insets on each side.
package insets;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

public final class WindowInsetsData {
    final WindowInsets insets;

    public WindowInsetsData(WindowInsets insets) {
        this.insets = insets;
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    @SuppressWarnings("deprecation")
    Insets systemBars() {
        if (insets == null) {
            return Insets.NONE;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return insets.getInsets(WindowInsets.Type.systemBars());
        }
        return Insets.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    public int getLeftInset() {
        return systemBars().left;
    }

    public int getTopInset() {
        return systemBars().top;
    }

    public int getRightInset() {
        return systemBars().right;
    }

    public int getBottomInset() {
        return systemBars().bottom;
    }
}
