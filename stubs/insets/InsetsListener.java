// Stand-in for androidx.core.view.OnApplyWindowInsetsListener under a readable name: hears the
// window insets given to a view.
package insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets);
}
