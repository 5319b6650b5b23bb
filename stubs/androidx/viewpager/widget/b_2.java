// Stand-in for androidx.viewpager.widget.ViewPager under its shrunk name b_2: the base of
// ViewPager (which does the work), so that a pager is an instance of both names; j_2 is the page
// change listener under its shrunk name.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class b_2 extends ViewGroup {
    b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hears page changes: the page selected, the scroll between pages and the scroll state. */
    public interface j_2 {
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageSelected(int position) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }
}
