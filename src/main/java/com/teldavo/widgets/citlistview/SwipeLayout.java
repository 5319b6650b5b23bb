/*
 * Moves the last child only through its translationX, from 0 when closed to minus the first
 * child's width when open. onInterceptTouchEvent takes a gesture from child views once it goes
 * sideways past the slop and more across than down. onTouchEvent then tracks the drag, or gets it
 * directly when no child takes the touch, and on release snaps through open or close. The open,
 * dragging and startOpenHeard flags are shared by these paths. With fewer than two children, or a
 * bottom view of zero width, both touch paths skip swiping.
 */
package com.teldavo.widgets.citlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row whose top child (the surface, the last child) can be dragged left to show the child
 * under it (the first child, e.g. a delete button). Released past half the width of the hidden
 * child it opens, otherwise it closes. Listeners hear the start and end of opening and closing;
 * reset listeners run whenever the row is laid out anew (e.g. when it is reused for another row).
 */
public class SwipeLayout extends FrameLayout {

    /**
     * During a drag, onUpdate fires on each move and onHandRelease on release, followed by the
     * open or close callbacks; onStartClose and onClose fire only when the surface was open or
     * displaced.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout swipeLayout);

        void onOpen(SwipeLayout swipeLayout);

        void onStartClose();

        void onClose();

        void onUpdate();

        void onHandRelease();
    }

    public interface ResetListener {
        void onReset(SwipeLayout swipeLayout);
    }

    public CITCoreActivity hostActivity;
    public CITCoreFragment hostFragment;
    /**
     * Each list is copied before it is notified, so a listener may add or remove listeners while
     * being called.
     */
    public List<ResetListener> resetListeners = new ArrayList<>();
    public List<SwipeListener> swipeListeners = new ArrayList<>();

    /**
     * Turning it off also closes an open row at once, without notifying.
     */
    private boolean rightSwipeEnabled = true;
    private boolean open;
    private boolean dragging;
    /**
     * Set when a drag from closed has already sent onStartOpen, so open does not send it again;
     * open and close clear it.
     */
    private boolean startOpenHeard;
    private float downX;
    private float downY;
    /**
     * Surface translation at DOWN; each move sets this plus the finger's dx, so a drag can start
     * from the open position.
     */
    private float startTranslation;
    /**
     * Pixels a finger must move before a gesture counts as a drag, scaled for the screen.
     */
    private final int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getSurfaceView() {
        // The last child draws on top in a FrameLayout; with no children the layout itself is
        // returned, and moveSurface skips it.
        return getChildCount() == 0 ? this : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        // Needs two children, since with one the only child is the surface.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public void setRightSwipeEnabled(boolean enabled) {
        this.rightSwipeEnabled = enabled;
        if (!enabled && open) {
            close(false, true);
        }
    }

    private int dragRange() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    public void open(boolean smooth, boolean notify) {
        // Nothing to reveal, so no move and no callbacks.
        if (dragRange() == 0) {
            return;
        }
        if (notify && !startOpenHeard) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartOpen(this);
            }
        }
        startOpenHeard = false;
        // Example: a 120 px delete button leaves the surface at -120.
        moveSurface(-dragRange(), smooth);
        open = true;
        if (notify) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
        }
    }

    public void close(boolean smooth, boolean notify) {
        // A surface left partly dragged counts as open, so closing after a short drag still
        // notifies.
        boolean wasOpen = open || getSurfaceView().getTranslationX() != 0f;
        if (notify && wasOpen) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartClose();
            }
        }
        moveSurface(0, smooth);
        open = false;
        startOpenHeard = false;
        if (notify && wasOpen) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onClose();
            }
        }
    }

    private void moveSurface(float translation, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == this) {
            return;
        }
        // Cancelling first keeps a running slide from overriding the new target.
        surface.animate().cancel();
        if (smooth) {
            // A 200 ms slide; the open flag changes before the slide ends.
            surface.animate().translationX(translation).setDuration(200).start();
        } else {
            surface.setTranslationX(translation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Listeners run only when the bounds changed, not on every layout pass.
        if (changed && resetListeners != null) {
            for (ResetListener listener : new ArrayList<>(resetListeners)) {
                listener.onReset(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!rightSwipeEnabled || dragRange() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Recorded here too, because a child that takes the DOWN keeps onTouchEvent from
                // seeing it.
                startTranslation = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Example with slop 16: dx -30 and dy 10 is taken, while dx -30 and dy 40 is left
                // to the list's vertical scroll.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Keeps the list from taking the gesture back as a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!open) {
                        startOpenHeard = true;
                        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                            listener.onStartOpen(this);
                        }
                    }
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // gets ACTION_CANCEL.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!rightSwipeEnabled || dragRange() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = getSurfaceView().getTranslationX();
                // The row's own click starts here too, so a tap that doesn't swipe reaches it.
                super.onTouchEvent(ev);
                // Claiming DOWN is what brings the following MOVE and UP here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Here any sideways move past the slop starts a drag, whatever dy is.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    // Drops the pressed look and the pending long press so a swipe doesn't act as
                    // a click.
                    setPressed(false);
                    cancelLongPress();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Clamped to -dragRange..0. Example: range 120, start -120 (open), dx 50 gives
                    // -70.
                    float t = Math.max(-dragRange(), Math.min(0f, startTranslation + dx));
                    getSurfaceView().setTranslationX(t);
                    for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                        listener.onUpdate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                        listener.onHandRelease();
                    }
                    // The snap point is half the hidden width: with range 120, a surface at -70
                    // opens and one at -50 closes.
                    if (-getSurfaceView().getTranslationX() > dragRange() / 2f) {
                        open(true, true);
                    } else {
                        close(true, true);
                    }
                    return true;
                }
                // An UP with no drag goes to the row's own click handling.
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
