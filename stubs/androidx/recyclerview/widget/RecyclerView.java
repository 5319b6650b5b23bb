// Stand-in for androidx.recyclerview.widget.RecyclerView: a scrolling list that creates and binds
// the adapter's rows as they come into view (one line per row, or lines of spans for a grid), keeps
// the rows it made, rebinds them on the adapter's notify calls, and runs its decorations and scroll
// listeners. The layout is done here; a LayoutManager gives the orientation and the spans, and
// hears when the rows were placed or scrolled.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    Adapter adapter;
    LayoutManager layoutManager;
    ItemAnimator itemAnimator = new DefaultItemAnimator();
    /**
     * Every built row stays here as a child, in position order from 0, until recycleFrom takes it
     * away. Rows scrolled off screen are kept, unlike androidx RecyclerView, which detaches them
     * and recycles them.
     */
    final ArrayList<ViewHolder> rows = new ArrayList<>();
    final HashMap<Integer, ArrayList<ViewHolder>> pool = new HashMap<>();
    final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    final State state = new State();
    final Rect offsets = new Rect();
    final AdapterDataObserver observer = new RowsObserver();
    // Start of each built row along the scrolling axis, in content coordinates.
    int[] rowStart = new int[0];
    int contentLength;
    // Where the measuring of rows stopped: the line being filled and the rows measured.
    int lineStart;
    int lineLength;
    int spanUsed;
    int cell;
    int measured;
    // Counts the times rows were taken away, so that a fill sees a change made while it binds.
    int changes;
    int scrollPos;
    int scrollState = SCROLL_STATE_IDLE;
    int pendingPosition = NO_POSITION;
    boolean frozen;
    final OverScroller scroller;
    VelocityTracker velocityTracker;
    final int touchSlop;
    final int minFling;
    final int maxFling;
    float downX, downY, lastX, lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        recycleFrom(0);
        pool.clear();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        scrollPos = 0;
        requestLayout();
        invalidate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = manager;
        if (manager != null) {
            // No check is made that the manager already belongs to another list, while androidx
            // RecyclerView throws IllegalArgumentException in that case.
            manager.recyclerView = this;
        }
        recycleFrom(0);
        scrollPos = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public ItemDecoration getItemDecorationAt(int index) {
        return decorations.get(index);
    }

    public void removeItemDecorationAt(int index) {
        decorations.remove(index);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /** Rows here are laid out each pass whatever their size, so the hint changes nothing. */
    public void setHasFixedSize(boolean fixed) {
    }

    /** Rows are kept as long as they are on screen; there is no cache to size. */
    public void setItemViewCacheSize(int size) {
    }

    /** While frozen, the list neither lays out new rows nor scrolls. */
    public void setLayoutFrozen(boolean freeze) {
        if (frozen == freeze) {
            return;
        }
        frozen = freeze;
        if (freeze) {
            scroller.forceFinished(true);
            setScrollState(SCROLL_STATE_IDLE);
        } else {
            requestLayout();
        }
    }

    /**
     * Any built row is returned, even one scrolled far off screen, because such rows stay children
     * here. In androidx, rows that leave the screen stop being children, so it gives null for
     * them.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (position >= 0 && position < rows.size()) {
            return rows.get(position);
        }
        return null;
    }

    /** Returns the row view (a direct child of this list) that holds the given view, or null. */
    public View findContainingItemView(View view) {
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            if (parent == this) {
                return current;
            }
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    public ViewHolder findContainingViewHolder(View view) {
        View itemView = findContainingItemView(view);
        return itemView == null ? null : getChildViewHolder(itemView);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : rows) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    public void scrollToPosition(int position) {
        if (frozen) {
            return;
        }
        scroller.forceFinished(true);
        pendingPosition = position;
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        if (frozen || adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        buildUpTo(position);
        if (position >= rows.size()) {
            return;
        }
        // The target row is brought to the start edge over a fixed 400 ms. The androidx
        // LinearLayoutManager smooth scroller instead stops once the row is fully in view at the
        // nearer edge, and times the scroll by its distance.
        int target = Math.min(rowStart[position] - startPadding(), maxScroll());
        int delta = Math.max(0, target) - scrollPos;
        if (delta == 0) {
            return;
        }
        scroller.forceFinished(true);
        if (vertical()) {
            scroller.startScroll(0, scrollPos, 0, delta, 400);
        } else {
            scroller.startScroll(scrollPos, 0, delta, 0, 400);
        }
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollRows(vertical() ? y : x);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return vertical() ? scrollPos : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        // On the axis that does not scroll, this stub reports the view's own size as the range,
        // and the extent is always that size. androidx RecyclerView reports 0 for both there. The
        // scrolling range also counts only the rows built so far, not the whole adapter.
        return vertical() ? totalLength() : getHeight();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return vertical() ? 0 : scrollPos;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return vertical() ? getWidth() : totalLength();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return vertical() && canScrollMain(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !vertical() && canScrollMain(direction);
    }

    // ---- layout ----

    boolean vertical() {
        // With no layout manager, this stub still lays the rows out as one vertical line, while
        // androidx RecyclerView skips layout entirely until a layout manager is set.
        return layoutManager == null || !layoutManager.canScrollHorizontally();
    }

    int spanCount() {
        return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount());
    }

    int startPadding() {
        return vertical() ? getPaddingTop() : getPaddingLeft();
    }

    int endPadding() {
        return vertical() ? getPaddingBottom() : getPaddingRight();
    }

    int viewportLength() {
        return vertical() ? getHeight() : getWidth();
    }

    int totalLength() {
        return startPadding() + contentLength + endPadding();
    }

    int maxScroll() {
        return Math.max(0, totalLength() - viewportLength());
    }

    boolean canScrollMain(int direction) {
        if (direction < 0) {
            return scrollPos > 0;
        }
        return scrollPos < maxScroll() || (adapter != null && rows.size() < adapter.getItemCount());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        boolean vertical = vertical();
        int mainMode = vertical ? heightMode : widthMode;
        int crossMode = vertical ? widthMode : heightMode;
        int crossSize = vertical ? width : height;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (crossMode != MeasureSpec.EXACTLY) {
            // Wrap the widest row, the rows measured against the space given.
            int limit = crossMode == MeasureSpec.AT_MOST ? crossSize : Integer.MAX_VALUE;
            int mainLimit = mainMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                    : (vertical ? height : width) * (mainMode == MeasureSpec.EXACTLY ? 2 : 1) + scrollPos;
            fill(mainLimit, limit == Integer.MAX_VALUE ? 0 : limit - crossPadding);
            crossSize = crossPadding;
            for (ViewHolder holder : rows) {
                View child = holder.itemView;
                MarginLayoutParams lp = rowParams(child);
                int size = vertical ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                        + holder.decor.left + holder.decor.right
                        : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                        + holder.decor.top + holder.decor.bottom;
                // A row of s spans out of n gives the list n / s times its size.
                crossSize = Math.max(crossSize, size * spanCount() / spanSize(holder.position) + crossPadding);
            }
            crossSize = Math.min(crossSize, limit);
        }
        int mainSize;
        if (mainMode == MeasureSpec.EXACTLY) {
            mainSize = vertical ? height : width;
        } else {
            int limit = mainMode == MeasureSpec.AT_MOST ? (vertical ? height : width) : Integer.MAX_VALUE;
            fill(limit == Integer.MAX_VALUE ? Integer.MAX_VALUE : limit + scrollPos, crossSize - crossPadding);
            mainSize = Math.min(totalLength(), limit);
        }
        if (vertical) {
            setMeasuredDimension(crossSize, mainSize);
        } else {
            setMeasuredDimension(mainSize, crossSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int crossAvail = vertical() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() < rows.size()) {
            recycleFrom(adapter.getItemCount());
        }
        if (pendingPosition != NO_POSITION) {
            int target = Math.min(pendingPosition, adapter.getItemCount() - 1);
            pendingPosition = NO_POSITION;
            buildUpTo(target);
            if (target >= 0 && target < rows.size()) {
                fill(rowStart[target] + viewportLength() * 2, crossAvail);
                scrollPos = Math.max(0, Math.min(rowStart[target] - startPadding(), maxScroll()));
            }
        }
        fill(scrollPos + viewportLength() * 2, crossAvail);
        scrollPos = Math.max(0, Math.min(scrollPos, maxScroll()));
        placeRows();
    }

    /** Creates and binds rows until the content reaches the given length or the adapter ends. */
    void fill(int untilLength, int crossAvail) {
        fill(untilLength, crossAvail, NO_POSITION);
    }

    /** As fill(untilLength, crossAvail), and goes on at least until the given position is built. */
    void fill(int untilLength, int crossAvail, int untilPosition) {
        if (adapter == null || frozen && !rows.isEmpty()) {
            return;
        }
        measureRows(crossAvail);
        while (rows.size() < adapter.getItemCount()
                && (startPadding() + contentLength < untilLength || rows.size() <= untilPosition)) {
            int position = rows.size();
            ViewHolder holder = obtainHolder(position);
            rows.add(holder);
            addViewInLayout(holder.itemView, -1, holder.itemView.getLayoutParams(), true);
            int changesBefore = changes;
            adapter.bindViewHolder(holder, position);
            if (itemAnimator != null) {
                // The row stays out of the pool until the animator reports its animation finished.
                holder.recyclable = false;
                // Only rows added by a fill reach the animator. Changes, moves and removals are
                // never passed to it, unlike androidx, which also animates those.
                itemAnimator.animateAppearance(holder);
            }
            if (changes != changesBefore) {
                // The bind changed the adapter's rows (a load-more row that loads at once): measure afresh.
                measureRows(crossAvail);
            } else {
                measureNewRows();
            }
        }
    }

    void buildUpTo(int position) {
        int crossAvail = vertical() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        fill(0, crossAvail, position);
    }

    ViewHolder obtainHolder(int position) {
        int type = adapter.getItemViewType(position);
        ArrayList<ViewHolder> free = pool.get(type);
        ViewHolder holder = free != null && !free.isEmpty() ? free.remove(free.size() - 1) : adapter.createViewHolder(this, type);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null) {
            holder.itemView.setLayoutParams(generateDefaultLayoutParams());
        } else if (!checkLayoutParams(lp)) {
            holder.itemView.setLayoutParams(generateLayoutParams(lp));
        }
        holder.owner = this;
        return holder;
    }

    /** Removes the rows from the given position on and keeps them for reuse. */
    void recycleFrom(int position) {
        changes++;
        for (int i = rows.size() - 1; i >= position && i >= 0; i--) {
            ViewHolder holder = rows.remove(i);
            removeViewInLayout(holder.itemView);
            holder.owner = null;
            holder.position = NO_POSITION;
            if (!holder.recyclable) {
                continue;
            }
            ArrayList<ViewHolder> free = pool.get(holder.itemViewType);
            if (free == null) {
                free = new ArrayList<>();
                pool.put(holder.itemViewType, free);
            }
            free.add(holder);
        }
        measureRowsLater();
    }

    void measureRowsLater() {
        if (rowStart.length > rows.size()) {
            int[] kept = new int[rows.size()];
            System.arraycopy(rowStart, 0, kept, 0, kept.length);
            rowStart = kept;
        }
        requestLayout();
        invalidate();
    }

    int spanSize(int position) {
        return layoutManager == null ? 1 : Math.max(1, Math.min(spanCount(), layoutManager.spanSize(position)));
    }

    /** Measures the built rows and works out where each starts along the scrolling axis. */
    void measureRows(int crossAvail) {
        lineStart = 0;
        lineLength = 0;
        spanUsed = 0;
        cell = crossAvail > 0 ? crossAvail / spanCount() : 0;
        measured = 0;
        measureNewRows();
    }

    /** Measures the rows built since the last measuring, going on from where it stopped. */
    void measureNewRows() {
        boolean vertical = vertical();
        int spans = spanCount();
        if (rowStart.length < rows.size()) {
            int[] grown = new int[rows.size() + 16];
            System.arraycopy(rowStart, 0, grown, 0, rowStart.length);
            rowStart = grown;
        }
        for (int i = measured; i < rows.size(); i++) {
            ViewHolder holder = rows.get(i);
            holder.position = i;
            int span = spanSize(i);
            if (spanUsed + span > spans) {
                lineStart += lineLength;
                lineLength = 0;
                spanUsed = 0;
            }
            View child = holder.itemView;
            decorOffsets(child);
            holder.spanIndex = spanUsed;
            holder.decor.set(offsets);
            MarginLayoutParams lp = rowParams(child);
            int crossSpace = cell > 0 ? cell * span : 0;
            int horizontal = offsets.left + offsets.right + lp.leftMargin + lp.rightMargin;
            int verticalExtra = offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin;
            int widthSpec;
            int heightSpec;
            if (vertical) {
                widthSpec = crossSpace > 0 ? childSpec(crossSpace - horizontal, lp.width, spans > 1)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                heightSpec = crossSpace > 0 ? childSpec(crossSpace - verticalExtra, lp.height, spans > 1)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(widthSpec, heightSpec);
            int length = vertical ? child.getMeasuredHeight() + verticalExtra : child.getMeasuredWidth() + horizontal;
            rowStart[i] = startPadding() + lineStart;
            lineLength = Math.max(lineLength, length);
            spanUsed += span;
        }
        measured = rows.size();
        contentLength = lineStart + lineLength;
    }

    /** The row's layout parameters, turned into this list's kind if a bind set another kind. */
    MarginLayoutParams rowParams(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!checkLayoutParams(lp)) {
            lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            child.setLayoutParams(lp);
        }
        return (MarginLayoutParams) lp;
    }

    static int childSpec(int space, int wanted, boolean fill) {
        space = Math.max(0, space);
        if (wanted >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.min(wanted, space), MeasureSpec.EXACTLY);
        }
        if (wanted == LayoutParams.MATCH_PARENT || fill) {
            return MeasureSpec.makeMeasureSpec(space, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(space, MeasureSpec.AT_MOST);
    }

    void decorOffsets(View child) {
        offsets.setEmpty();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this, state);
            offsets.left += one.left;
            offsets.top += one.top;
            offsets.right += one.right;
            offsets.bottom += one.bottom;
        }
    }

    /** Lays the built rows out at their places, shifted by the scroll position. */
    void placeRows() {
        boolean vertical = vertical();
        int crossAvail = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int cell = crossAvail / spanCount();
        for (ViewHolder holder : rows) {
            View child = holder.itemView;
            MarginLayoutParams lp = rowParams(child);
            Rect decor = holder.decor;
            int main = rowStart[holder.position] - scrollPos;
            int cross = cell * holder.spanIndex;
            int left;
            int top;
            if (vertical) {
                left = getPaddingLeft() + cross + decor.left + lp.leftMargin;
                top = main + decor.top + lp.topMargin;
            } else {
                left = main + decor.left + lp.leftMargin;
                top = getPaddingTop() + cross + decor.top + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (layoutManager != null) {
            layoutManager.onLayoutCompleted(state);
        }
    }

    void scrollRows(int delta) {
        if (frozen || delta == 0) {
            return;
        }
        int target = Math.max(0, Math.min(scrollPos + delta, maxScroll()));
        int moved = target - scrollPos;
        if (moved == 0) {
            return;
        }
        scrollPos = target;
        for (ViewHolder holder : rows) {
            if (vertical()) {
                holder.itemView.offsetTopAndBottom(-moved);
            } else {
                holder.itemView.offsetLeftAndRight(-moved);
            }
        }
        if (layoutManager != null) {
            layoutManager.onLayoutCompleted(state);
        }
        if (adapter != null && rows.size() < adapter.getItemCount()
                && totalLength() - scrollPos < viewportLength() * 2) {
            requestLayout();
        }
        invalidate();
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            if (vertical()) {
                listener.onScrolled(this, 0, moved);
            } else {
                listener.onScrolled(this, moved, 0);
            }
        }
    }

    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int current = vertical() ? scroller.getCurrY() : scroller.getCurrX();
            scrollRows(current - scrollPos);
            if (scroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (frozen) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                trackVelocity(event);
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event);
                float moved = vertical() ? event.getY() - downY : event.getX() - downX;
                if (Math.abs(moved) > touchSlop && canScrollMain(moved > 0 ? -1 : 1)) {
                    startDrag(event);
                    return true;
                }
                return false;
            default:
                return scrollState == SCROLL_STATE_DRAGGING;
        }
    }

    void startDrag(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        setScrollState(SCROLL_STATE_DRAGGING);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frozen) {
            return super.onTouchEvent(event);
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    float moved = vertical() ? event.getY() - downY : event.getX() - downX;
                    if (Math.abs(moved) <= touchSlop) {
                        return true;
                    }
                    startDrag(event);
                }
                int delta = Math.round(vertical() ? lastY - event.getY() : lastX - event.getX());
                lastX = event.getX();
                lastY = event.getY();
                scrollRows(delta);
                return true;
            case MotionEvent.ACTION_UP:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = vertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFling) {
                        fling(-Math.round(velocity));
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                } else {
                    performClick();
                }
                releaseVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                releaseVelocity();
                return true;
            default:
                return true;
        }
    }

    void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    void fling(int velocity) {
        // Rows past the built ones are made on the way, so the fling may run up to a screen past them.
        int max = maxScroll() + viewportLength();
        if (vertical()) {
            scroller.fling(0, scrollPos, 0, velocity, 0, 0, 0, max);
        } else {
            scroller.fling(scrollPos, 0, velocity, 0, 0, max, 0, 0);
        }
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDrawOver(canvas, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return layoutManager != null ? layoutManager.generateDefaultLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /** Keeps the built rows in step with the adapter's change notices. */
    final class RowsObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            recycleFrom(0);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            int end = Math.min(rows.size(), positionStart + itemCount);
            for (int i = Math.max(0, positionStart); i < end; i++) {
                ViewHolder holder = rows.get(i);
                if (adapter.getItemViewType(i) != holder.itemViewType) {
                    // The row changed its kind: rebuild from here on.
                    recycleFrom(i);
                    return;
                }
                adapter.bindViewHolder(holder, i);
            }
            measureRowsLater();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Rows from the first changed place on are made again, so each is bound to its new position.
            recycleFrom(positionStart);
        }

        /**
         * Insert and remove notices ignore itemCount here. Rows from positionStart on are dropped
         * and built again on the next layout, with no removal animation, unlike androidx, which
         * shifts the kept rows and animates the change.
         */
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            recycleFrom(positionStart);
        }
    }

    /** Layout parameters of a row. */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** What the list knows while it lays out and draws. */
    public static class State {
    }

    /** One row: its view, the position it is bound to and its kind. */
    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int position = NO_POSITION;
        int itemViewType;
        int spanIndex;
        boolean recyclable = true;
        final Rect decor = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position this row is bound to, or NO_POSITION when it is not in a list. */
        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final boolean isRecyclable() {
            return recyclable;
        }
    }

    /** Makes and binds the rows, and tells its observers of changes. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        public final void bindViewHolder(ViewHolder holder, int position) {
            holder.position = position;
            onBindViewHolder((VH) holder, position);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A second registration of the same observer is silently skipped, and removing an
            // unregistered one does nothing. The androidx adapter's observable throws
            // IllegalStateException in both cases.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    /** Hears an adapter's change notices. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The base observer here forwards each range notice to onChanged, while the androidx
            // AdapterDataObserver range methods do nothing by default.
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    /**
     * Gives the orientation and spans of the list and looks its rows up. The base lays out one
     * vertical line per row; LinearLayoutManager and GridLayoutManager change that.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public LayoutParams generateDefaultLayoutParams() {
            return canScrollHorizontally() ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        public int getPaddingTop() {
            return recyclerView == null ? 0 : recyclerView.getPaddingTop();
        }

        /** Called after the rows are laid out, and after a scroll moved them; the base does nothing. */
        public void onLayoutCompleted(State state) {
        }

        public int getPosition(View view) {
            if (recyclerView == null || view == null) {
                return NO_POSITION;
            }
            ViewHolder holder = recyclerView.getChildViewHolder(view);
            return holder == null ? NO_POSITION : holder.getLayoutPosition();
        }

        /** Returns the view of the row at the given position, if it has been laid out. */
        public View findViewByPosition(int position) {
            if (recyclerView == null) {
                return null;
            }
            ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }

        /** findViewByPosition under its shrunk name. */
        public final View r(int position) {
            return findViewByPosition(position);
        }

        /** Position of the first (or last) row that shows, wholly if asked, or NO_POSITION. */
        int findVisible(boolean first, boolean completely) {
            if (recyclerView == null) {
                return NO_POSITION;
            }
            RecyclerView rv = recyclerView;
            boolean vertical = rv.vertical();
            int start = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int end = vertical ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
            int found = NO_POSITION;
            for (ViewHolder holder : rv.rows) {
                View child = holder.itemView;
                int childStart = vertical ? child.getTop() : child.getLeft();
                int childEnd = vertical ? child.getBottom() : child.getRight();
                boolean shows = completely ? childStart >= start && childEnd <= end
                        : childEnd > start && childStart < end;
                if (shows) {
                    if (first) {
                        return holder.position;
                    }
                    found = holder.position;
                }
            }
            return found;
        }
    }

    /** Adds offsets around rows and draws under or over them. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
        }
    }

    /** Hears the list scroll. */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /** Animates rows as they come in, and tells the list when a row's animation has ended. */
    public abstract static class ItemAnimator {
        long addDuration = 120;

        public long getAddDuration() {
            return addDuration;
        }

        public void setAddDuration(long duration) {
            addDuration = duration;
        }

        /** Rows leave at once, so there is no removal to time. */
        public void setRemoveDuration(long duration) {
        }

        /** Called when a new row comes into the list; returns whether the row animates. */
        abstract boolean animateAppearance(ViewHolder holder);

        /** Tells the list that the row's animation has ended, so the row may be reused. */
        public final void dispatchAnimationFinished(ViewHolder holder) {
            holder.recyclable = true;
        }
    }
}
