package adapter;

import android.view.View;

/**
 * A tap on the frame around a pager page (which keeps focus from the page's own views): reported
 * as a tap on the page view it holds.
 */
public final class FrameClickListener implements View.OnClickListener {
    public final CellPagerAdapter adapter;
    public final int position;
    public final View pageView;

    public FrameClickListener(CellPagerAdapter adapter, int position, View pageView) {
        this.adapter = adapter;
        this.position = position;
        this.pageView = pageView;
    }

    @Override
    public void onClick(View view) {
        ItemClickListener.report(adapter, position, pageView != null ? pageView : view);
    }
}
