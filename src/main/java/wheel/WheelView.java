/*
 * Shows an adapter's items as a vertical wheel and turns touch movement into changes of the
 * current item. Touch events go to a WheelScroller, which reports start, scroll, justify and
 * finish steps back through scrollingListener. doScroll adds each distance to scrollingOffset and,
 * once more than half an item has passed, makes a neighbouring item current and keeps only the
 * leftover offset. onDraw places the items around the middle band from currentItem and
 * scrollingOffset. Change listeners hear each change made through setCurrentItem; scroll listeners
 * hear when a scroll starts and ends.
 */
package wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle band, a drag or fling turns the
 * wheel and it settles on the nearest item, which becomes the current one.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_PADDING_DP = 10;

    /** The activity the wheel is shown in. */
    public Context activity;
    public WheelScroller scroller;
    public final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    public final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    private DataWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    /**
     * Pixels the items are drawn shifted from their resting place; positive moves them down,
     * toward earlier items.
     */
    private int scrollingOffset = 0;
    /**
     * True between onStarted and onFinished; while it is set, a lifted finger is not treated as a
     * tap.
     */
    private boolean isScrollingPerformed;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;

    public final WheelScroller.ScrollingListener scrollingListener = new WheelScroller.ScrollingListener() {
        @Override
        public void onStarted() {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners)
                listener.onScrollingStarted();
        }

        @Override
        public void onScroll(int distance) {
            doScroll(distance);
            int height = getHeight();
            // never more than half a wheel away from the current item
            if (scrollingOffset > height) {
                scrollingOffset = height;
                scroller.stopScrolling();
            } else if (scrollingOffset < -height) {
                scrollingOffset = -height;
                scroller.stopScrolling();
            }
        }

        @Override
        public void onFinished() {
            if (isScrollingPerformed) {
                for (OnWheelScrollListener listener : scrollingListeners)
                    listener.onScrollingFinished();
                // Finish is reported only after a matching start.
                isScrollingPerformed = false;
            }
            // Any offset left after settling is dropped, so the current item is drawn exactly in
            // the band.
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onJustify() {
            // An offset of 0 or 1 pixel is not scrolled away; onFinished zeroes it.
            if (Math.abs(scrollingOffset) > MIN_JUSTIFY_OFFSET)
                scroller.scroll(scrollingOffset, 0);
        }
    };

    private static final int MIN_JUSTIFY_OFFSET = 1;

    public WheelView(Context context) {
        super(context);
        this.activity = context;
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        centerPaint.setColor(Color.GRAY);
        centerPaint.setStrokeWidth(Math.max(1, density));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The text's own height plus 10dp above and below; e.g. ascent -38, descent 10 and density
        // 2 give 48 + 40 = 88 pixels.
        itemHeight = (int) (fm.descent - fm.ascent + 2 * ITEM_PADDING_DP * density);
        scroller = new WheelScroller(context, scrollingListener);
    }

    public void setViewAdapter(DataWheelAdapter<?> adapter) {
        this.viewAdapter = adapter;
        if (currentItem >= getItemsCount())
            currentItem = Math.max(0, getItemsCount() - 1);
        invalidate();
    }

    public DataWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the given item the current one (kept within the items) and tells the listeners when
     * it changed.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0)
            return;
        if (index < 0)
            index = 0;
        if (index >= count)
            index = count - 1;
        if (index != currentItem) {
            currentItem = index;
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners)
                listener.onChanged();
            invalidate();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Moves the wheel by the given distance; each whole item height passed changes the current
     * item, stopping at the first and last items.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Whole items passed, truncated toward zero. E.g. itemHeight 60, currentItem 5, offset
        // 100: count 1, pos 4, fixPos 40, which is over 30, so pos becomes 3 and count 2, leaving
        // offset 100 - 120 = -20.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = getItemsCount();
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2)
            fixPos = 0;
        // Past either end the wheel stops at the end item and the surplus stays in the offset,
        // which onScroll then caps at the view height.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemsCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem)
            setCurrentItem(pos);
        else
            invalidate();
        scrollingOffset = offset - count * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for five items; the width takes whatever the parent offers.
        int desiredHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int center = getHeight() / 2;
        // drawText places the baseline at y, so this shift puts the middle of the text on y.
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        // Three items each side are drawn, one more than the five visible, so an item partly
        // scrolled into view still shows.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= getItemsCount())
                continue;
            float y = center + (i - currentItem) * itemHeight + scrollingOffset;
            textPaint.setAlpha(i == currentItem ? 255 : 120);
            canvas.drawText(String.valueOf(viewAdapter.getItemText(i)), width / 2f, y + textOffset, textPaint);
        }
        // Two lines mark the middle band, one item high, around the centre.
        canvas.drawLine(0, center - itemHeight / 2f, width, center - itemHeight / 2f, centerPaint);
        canvas.drawLine(0, center + itemHeight / 2f, width, center + itemHeight / 2f, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed while the wheel can't turn, so it does not pass to views beneath.
        if (!isEnabled() || getItemsCount() == 0)
            return true;
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP && !isScrollingPerformed) {
            // a tap above or below the middle band moves to the tapped item
            int distance = (int) event.getY() - getHeight() / 2;
            // Rounds the distance to the nearest whole item: with itemHeight 60, a tap 100 pixels
            // below centre gives 130 / 60 = 2, and one 20 pixels below gives 0.
            int items = (distance > 0 ? distance + itemHeight / 2 : distance - itemHeight / 2) / itemHeight;
            if (items != 0)
                setCurrentItem(currentItem + items);
        }
        return scroller.onTouchEvent(event);
    }
}
