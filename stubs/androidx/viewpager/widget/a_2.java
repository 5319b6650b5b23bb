// Stand-in for androidx.viewpager.widget.PagerAdapter under its shrunk names (c = getCount,
// e = instantiateItem, a = destroyItem, f = isViewFromObject, i = setPrimaryItem, h = saveState,
// g = restoreState, d = notifyDataSetChanged): the real names the ViewPager calls hand on to
// these, so a subclass that overrides them is what the ViewPager runs.
package androidx.viewpager.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 extends PagerAdapter {
    /** getCount. */
    public abstract int c();

    /** instantiateItem. */
    public abstract Object e(int position, ViewGroup container);

    /** destroyItem. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** isViewFromObject. */
    public abstract boolean f(View view, Object object);

    /** setPrimaryItem: the page now shown. */
    public void i(Object object) {
    }

    /** saveState. */
    public abstract Parcelable h();

    /** restoreState. */
    public abstract void g(Parcelable state, ClassLoader loader);

    /** notifyDataSetChanged. */
    public abstract void d();

    @Override
    public final int getCount() {
        return c();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return e(position, container);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return f(view, object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        i(object);
    }
}
