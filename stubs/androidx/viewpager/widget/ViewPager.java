// Stand-in for androidx.viewpager.widget.ViewPager: shows its adapter's pages side by side one
// screen wide, keeps the current page and its neighbours made, moves on setCurrentItem or a swipe,
// and tells its page change listener and page transformer.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;

public class ViewPager extends b_2 {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    static final int MAX_SETTLE_DURATION = 600;

    PagerAdapter adapter;
    /**
     * Not saved with the view's instance state, unlike ViewPager, so the position is lost when the
     * view is recreated.
     */
    int curItem;
    int offscreenPageLimit = 1;
    final ArrayList<ItemInfo> items = new ArrayList<>();
    OnPageChangeListener onPageChangeListener;
    PageTransformer pageTransformer;
    int pageTransformerLayerType = View.LAYER_TYPE_HARDWARE;
    int scrollState = SCROLL_STATE_IDLE;
    final Scroller scroller;
    VelocityTracker velocityTracker;
    final int touchSlop;
    final int minFling;
    final int maxFling;
    float downX, downY, lastX;
    boolean dragging;

    /** A page that has been made: the adapter's object for it and its position. */
    static final class ItemInfo {
        Object object;
        int position;
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledPagingTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    /**
     * The adapter's notifyDataSetChanged is not observed in this stub, unlike ViewPager, which
     * registers with its adapter and repopulates when the data changes.
     */
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            for (ItemInfo info : items) {
                adapter.destroyItem(this, info.position, info.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        curItem = 0;
        scroller.forceFinished(true);
        scrollTo(0, 0);
        if (adapter != null) {
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    /**
     * Always asks for a smooth scroll, unlike ViewPager, whose one-argument form jumps straight to
     * the page until its first layout is done.
     */
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        int destX = item * pageWidth();
        if (smoothScroll && getWidth() > 0) {
            scroller.forceFinished(true);
            int dx = destX - getScrollX();
            if (dx != 0) {
                setScrollState(SCROLL_STATE_SETTLING);
                // The duration here depends on distance alone, with a 600 ms cap: dx 540 gives 200
                // + 270 = 470 ms. ViewPager also takes fling velocity into account.
                scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(MAX_SETTLE_DURATION, 200 + Math.abs(dx) / 2));
                postInvalidateOnAnimation();
            }
        } else {
            scroller.forceFinished(true);
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
        if (changed) {
            dispatchSelected(item);
        }
    }

    /** The one listener told of page changes. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
        pageTransformer = transformer;
        pageTransformerLayerType = pageLayerType;
        setChildrenDrawingOrderEnabled(transformer != null && reverseDrawingOrder);
        if (transformer != null) {
            pageScrolled(getScrollX());
        }
    }

    /**
     * Reverses the order in which the children were added, unlike ViewPager, which sorts drawing
     * by page position, so the two differ once pages are made out of order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return childCount - 1 - drawingPosition;
    }

    // ---- pages ----

    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Makes the pages within the offscreen limit of the current one and drops the others. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            if (info.position < start || info.position > end) {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            }
        }
        for (int position = start; position <= end; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo info = new ItemInfo();
                info.position = position;
                info.object = adapter.instantiateItem(this, position);
                items.add(info);
            }
        }
        ItemInfo current = infoForPosition(curItem);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    ItemInfo infoForPosition(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    ItemInfo infoForChild(View child) {
        for (ItemInfo info : items) {
            if (adapter.isViewFromObject(child, info.object)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            scroller.forceFinished(true);
            scrollTo(curItem * pageWidth(), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = infoForChild(child);
            if (info == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + info.position * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (scroller.isFinished() && !dragging) {
            scrollTo(curItem * width, 0);
        }
        pageScrolled(getScrollX());
    }

    /** Tells the listeners and the transformer where the pages are now. */
    void pageScrolled(int scrollX) {
        int width = pageWidth();
        if (width <= 0 || adapter == null) {
            return;
        }
        int position = scrollX / width;
        int offsetPixels = scrollX - position * width;
        float offset = (float) offsetPixels / width;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        if (pageTransformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float pagePosition = (float) (child.getLeft() - getPaddingLeft() - scrollX) / width;
                pageTransformer.transformPage(child, pagePosition);
            }
        }
    }

    void dispatchSelected(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (pageTransformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setLayerType(newState != SCROLL_STATE_IDLE ? pageTransformerLayerType : View.LAYER_TYPE_NONE, null);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(newState);
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            pageScrolled(scroller.getCurrX());
            if (scroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                trackVelocity(ev);
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    startDrag();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The child under the finger is never asked whether it can scroll sideways, unlike
                // ViewPager, which leaves such drags to that child.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) * 0.5f > Math.abs(dy)) {
                    lastX = ev.getX();
                    startDrag();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    void startDrag() {
        dragging = true;
        setScrollState(SCROLL_STATE_DRAGGING);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(ev.getX() - downX) <= touchSlop) {
                        return true;
                    }
                    startDrag();
                }
                int max = (adapter.getCount() - 1) * pageWidth();
                int x = Math.round(getScrollX() + lastX - ev.getX());
                lastX = ev.getX();
                x = Math.max(0, Math.min(x, max));
                scrollTo(x, 0);
                pageScrolled(x);
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up here, so a cancelled drag can still settle on a new page,
            // while ViewPager scrolls back to the current item on cancel.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = velocityTracker.getXVelocity();
                    int width = Math.max(1, pageWidth());
                    int page = getScrollX() / width;
                    float offset = (float) (getScrollX() - page * width) / width;
                    int target;
                    // A fling here needs only the touch slop as distance, and without one the page
                    // is rounded at offset 0.5. ViewPager needs its own fling distance, and
                    // without a fling it rounds at 0.4 or 0.6 depending on the drag direction.
                    if (Math.abs(velocity) > minFling && Math.abs(ev.getX() - downX) > touchSlop) {
                        target = velocity > 0 ? page : page + 1;
                    } else {
                        target = offset >= 0.5f ? page + 1 : page;
                    }
                    dragging = false;
                    setCurrentItem(target, true);
                    if (scroller.isFinished()) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        return direction < 0 ? getScrollX() > 0 : getScrollX() < (adapter.getCount() - 1) * pageWidth();
    }

    /** Hears page changes: the page selected, the scroll between pages and the scroll state. */
    public interface OnPageChangeListener extends b_2.j_2 {
        @Override
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        @Override
        void onPageSelected(int position);

        @Override
        void onPageScrollStateChanged(int state);
    }

    /** Changes each page as it scrolls; position is -1 (left), 0 (shown) or 1 (right) and between. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
