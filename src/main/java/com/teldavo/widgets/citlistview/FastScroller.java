/*
 * Keeps a handle view and a RecyclerView in step both ways. A touch in the handle's column moves
 * the handle under the finger and scrolls the list to the item at the same fraction of the item
 * count. While the handle is selected, the list's scroll callbacks are ignored so the two don't
 * fight. When the list scrolls by itself, the listener maps offset over scrollable range onto this
 * view's height. Both paths do nothing until setupViews has found a handle and a layout pass has
 * set viewHeight.
 */
package com.teldavo.widgets.citlistview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A drag handle along the right edge of a list. Dragging it scrolls the list to the same share
 * of its length; with indexing on, a bubble beside the handle shows the section label of the row
 * under it (from an adapter that is a {@link SectionScroller.SectionTitleProvider}). Scrolling the
 * list moves the handle.
 */
public class FastScroller extends LinearLayout {

    /**
     * Set it through setRecyclerView so the scroll listener moves with it; assigning the field
     * directly registers no listener.
     */
    public RecyclerView recyclerView;
    public View bubble;
    public View handle;
    /**
     * Only when true does a drag write section labels into the bubble and show it.
     */
    public boolean indexing;
    /**
     * When true, touches get LinearLayout's default handling.
     */
    public boolean disabled;
    /**
     * -1 means no color given; applyColors then keeps the view's inflated background or text
     * color, as it does for the next two fields.
     */
    public int highlightColor = -1;
    public int textColor = -1;
    public int indexBackgroundColor = -1;
    /**
     * Height in pixels from the last onSizeChanged; it is 0 until the first layout, and both
     * position mappings return early while it is 0.
     */
    private int viewHeight;

    /**
     * Kept as one instance so the same object can be removed from a list that is replaced later.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // A selected handle means a drag is under way; following the list then would pull the
            // handle away from the finger.
            if (handle == null || handle.isSelected() || viewHeight == 0) {
                return;
            }
            int offset = rv.computeVerticalScrollOffset();
            // Range is the scrollable distance, total content minus the visible part. Example:
            // content 5000, extent 1000, offset 2000 gives 2000/4000 = 0.5, so on an 800 px view
            // the handle centres at 400. A list shorter than its view gives range 0 and proportion
            // 0.
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            float proportion = range <= 0 ? 0f : (float) offset / range;
            setHandlePosition(viewHeight * proportion);
        }
    };

    public FastScroller(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Passing the same list again does nothing, so the listener is never added to it twice.
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            // Detach from the old list first, or its scrolling would keep moving this handle.
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Inflates the scroller layout into this view and takes its bubble and handle by id.
     */
    public void setupViews(int layoutId, int bubbleId, int handleId, Context context) {
        // Clears earlier views so repeated calls don't stack layouts. An id of 0 leaves that view
        // null, and a null handle turns touch handling off.
        removeAllViews();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        bubble = bubbleId != 0 ? findViewById(bubbleId) : null;
        handle = handleId != 0 ? findViewById(handleId) : null;
        if (bubble != null) {
            // Hidden until a drag gives it a label.
            bubble.setVisibility(INVISIBLE);
        }
        // Colors set before the views existed take effect now.
        applyColors();
    }

    public void setViewsToUse(int layoutId, int bubbleId, int handleId, Context context) {
        setupViews(layoutId, bubbleId, handleId, context);
    }

    public void setColors(int highlightColor, int textColor, int indexBackgroundColor) {
        this.highlightColor = highlightColor;
        this.textColor = textColor;
        this.indexBackgroundColor = indexBackgroundColor;
        applyColors();
    }

    public void setIndexColors(int highlightColor, int textColor, int indexBackgroundColor) {
        setColors(highlightColor, textColor, indexBackgroundColor);
    }

    public void setIndexing(boolean indexing) {
        this.indexing = indexing;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (disabled && bubble != null) {
            bubble.setVisibility(INVISIBLE);
        }
    }

    private void applyColors() {
        // Each given color replaces the background with a new rounded rectangle, with a radius of
        // 8 px for the handle and 24 px for the bubble.
        if (handle != null && highlightColor != -1) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(highlightColor);
            shape.setCornerRadius(8f);
            handle.setBackground(shape);
        }
        if (bubble != null) {
            if (indexBackgroundColor != -1) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(indexBackgroundColor);
                shape.setCornerRadius(24f);
                bubble.setBackground(shape);
            }
            if (bubble instanceof TextView && textColor != -1) {
                ((TextView) bubble).setTextColor(textColor);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled || recyclerView == null || handle == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches left of the handle's padded left edge are not claimed, and returning
                // false on DOWN means no later events of that gesture arrive here.
                if (event.getX() < handle.getX() - handle.getPaddingLeft()) {
                    return false;
                }
                // Selection marks the drag for the scroll listener; DOWN then runs on into MOVE,
                // so the first touch already jumps the list.
                handle.setSelected(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Move the handle first, because setRecyclerViewPosition reads its new y to detect
                // the ends.
                setHandlePosition(y);
                setRecyclerViewPosition(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Deselecting lets list scrolling move the handle again.
                handle.setSelected(false);
                if (bubble != null) {
                    bubble.setVisibility(INVISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setRecyclerViewPosition(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || viewHeight == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        float proportion;
        // At the ends the clamped handle decides, so the first and last items are reachable even
        // if the finger's y never hits 0 or viewHeight. Example: viewHeight 1000, 50 items, y 430
        // gives 0.43 × 50 = 21.5, so position 21.
        if (handle.getY() == 0) {
            proportion = 0f;
        } else if (handle.getY() + handle.getHeight() >= viewHeight) {
            proportion = 1f;
        } else {
            proportion = y / (float) viewHeight;
        }
        // The clamp turns proportion 1, which would give itemCount, into the last index.
        int target = Math.max(0, Math.min(itemCount - 1, (int) (proportion * (float) itemCount)));
        recyclerView.scrollToPosition(target);
        if (indexing && bubble instanceof TextView && adapter instanceof SectionScroller.SectionTitleProvider) {
            String label = ((SectionScroller.SectionTitleProvider) adapter).getSectionLabel(target);
            ((TextView) bubble).setText(label);
            bubble.setVisibility(VISIBLE);
        }
    }

    private void setHandlePosition(float y) {
        int handleHeight = handle.getHeight();
        // The handle centres on y but stays within 0 to viewHeight - handleHeight. Example:
        // viewHeight 1000, handle 100, y 20 gives -30, clamped to 0.
        float top = Math.max(0, Math.min(viewHeight - handleHeight, y - handleHeight / 2f));
        handle.setY(top);
        if (bubble != null) {
            int bubbleHeight = bubble.getHeight();
            // The bubble's bottom edge sits at y, so it rides just above the finger, clamped the
            // same way.
            bubble.setY(Math.max(0, Math.min(viewHeight - bubbleHeight, y - bubbleHeight)));
        }
    }
}
