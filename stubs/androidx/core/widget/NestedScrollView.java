// Stand-in for androidx.core.widget.NestedScrollView: a vertical scroll view that takes part in
// nested scrolling (the platform ScrollView does so when it is enabled).
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
