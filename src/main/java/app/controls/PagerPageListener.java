/*
 * Holds the HBViewPager passed to its constructor; the class declares no other members.
 */
package app.controls;

import com.renmetra.lib.uicontrols.HBViewPager;

public final class PagerPageListener implements androidx.viewpager.widget.b_2.j_2 {
    public final HBViewPager pager;

    public PagerPageListener(HBViewPager pager) {
        this.pager = pager;
    }
}
