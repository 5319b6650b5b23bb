// Stand-in for androidx.viewpager.widget.PagerAdapter: makes, keeps and drops the pages of a
// ViewPager. androidx.viewpager.widget.a_2 is the same adapter under its shrunk names.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    /** @deprecated the ViewGroup form is called first and comes here. */
    @Deprecated
    public void startUpdate(View container) {
    }

    /** @deprecated the ViewGroup form is called first and comes here. */
    @Deprecated
    public void finishUpdate(View container) {
    }
}
