/*
 * Turns a downward drag over a child that is scrolled to its top into a refresh request.
 * onInterceptTouchEvent watches the gesture and takes it over once the finger has moved down more
 * than the touch slop. onTouchEvent then moves the spinner with the finger and, on release, either
 * starts a refresh or hides the spinner. While refreshing is set, both touch methods step aside,
 * so the child gets every touch until setRefreshing(false) clears it.
 */
package refresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. Pulling down while the child is at its top drags a spinner into
 * view; letting go past the trigger distance keeps the spinner turning and calls the listener's
 * onRefresh. The owner ends the refresh with setRefreshing(false).
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private final ProgressBar spinner;
    private final int touchSlop;
    /**
     * Release distance that starts a refresh: 64 dp in pixels, so 128 px at density 2.
     */
    private final float triggerDistance;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /**
     * Tints used in turn, one per ended refresh; null leaves the spinner's own tint.
     */
    private int[] colors;
    private int colorIndex;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        triggerDistance = 64 * density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int size = Math.round(36 * density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        spinner.setLayoutParams(lp);
        spinner.setVisibility(GONE);
        // The spinner is one of this layout's children, which is why target() has to skip it to
        // find the wrapped view.
        addView(spinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
        colorIndex = 0;
        applyColor();
    }

    private void applyColor() {
        if (colors != null && colors.length > 0) {
            // colorIndex only grows, so the modulo picks the tint: with three colours, index 4
            // gives colors[1].
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[colorIndex % colors.length]));
        }
    }

    /**
     * Shows or hides the spinner without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // Half the trigger distance is the same place a pull released exactly at the trigger
            // leaves the spinner.
            spinner.setTranslationY(triggerDistance / 2);
            spinner.setVisibility(VISIBLE);
            spinner.bringToFront();
        } else {
            spinner.setVisibility(GONE);
            spinner.setTranslationY(0);
            if (colors != null && colors.length > 0) {
                // Each ended refresh moves on to the next colour, including a drag let go short of
                // the trigger.
                colorIndex++;
                applyColor();
            }
        }
    }

    /** The first child that is not the spinner. */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A child that can still scroll up keeps the gesture, so a pull only starts when its
        // content is at the top.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts; once set, dragging stays true until the gesture
                // ends, and returning true sends the rest of the gesture to onTouchEvent.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down event keeps the following moves coming here when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float pulled = ev.getY() - downY;
                if (pulled > 0) {
                    spinner.setVisibility(VISIBLE);
                    spinner.bringToFront();
                    // The spinner moves half as far as the finger, capped at 1.5 times the
                    // trigger: at density 2, a 200 px pull gives min(200, 192) / 2 = 96 px.
                    spinner.setTranslationY(Math.min(pulled, triggerDistance * 1.5f) / 2);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float pulled = ev.getY() - downY;
                dragging = false;
                // A cancel never refreshes; setRefreshing(true) runs before onRefresh, so the
                // spinner is already shown and the listener can end the refresh at once.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }
}
