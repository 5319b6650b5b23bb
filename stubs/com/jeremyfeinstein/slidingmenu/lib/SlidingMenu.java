// Stand-in for the SlidingMenu library (shrunk members: a = attach to an activity, b() = menu
// showing, c = secondary menu showing, d/f = show the content, e = show the menu, f_2 = opened
// listener, field b = the content above the menu, whose i moves it to an item): a
// layout that holds the activity's content above a menu and slides the content aside to show
// the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Slides the content by translating one layer by a clamped open fraction, instead of scrolling
 * pages the way the library's own views do, so drags, animations and the fade all pass through
 * setFraction.
 */
public class SlidingMenu extends FrameLayout {
    private static final int SLIDING_WINDOW = 0;
    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;
    private static final int TOUCHMODE_NONE = 2;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int LEFT_RIGHT = 2;

    /** Draws the menu with an effect while it opens. */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    /** Told when the menu has finished opening. */
    public interface f_2 {
        void a();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final View fade;
    private CanvasTransformer transformer;
    private f_2 openedListener;
    private Drawable shadow;
    private int shadowWidth;
    private int behindOffset;
    private boolean fadeEnabled = true;
    private float fadeDegree = 0.33f;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int mode = LEFT;
    private View menu;
    private float openFraction;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                if (transformer != null && openFraction > 0f) {
                    canvas.save();
                    transformer.transformCanvas(canvas, openFraction);
                    super.dispatchDraw(canvas);
                    canvas.restore();
                } else {
                    super.dispatchDraw(canvas);
                }
            }
        };
        above = new FrameLayout(context);
        fade = new View(context);
        fade.setBackgroundColor(Color.BLACK);
        fade.setAlpha(0f);
        fade.setClickable(false);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(INVISIBLE);
        setWillNotDraw(false);
    }

    /** Moves the activity's content (or its whole window) above the menu. */
    public void a(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup host;
        // Any slideStyle other than 0 is treated as content here, whereas the library throws
        // IllegalArgumentException for a style that is neither window nor content.
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        // Every child of the host is moved, unlike the library, which takes only the host's first
        // child.
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            host.removeViewAt(0);
            above.addView(child, params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            behind.removeView(menu);
        }
        menu = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        behind.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        this.transformer = transformer;
    }

    public void setTouchModeAbove(int mode) {
        if (mode != TOUCHMODE_FULLSCREEN && mode != TOUCHMODE_MARGIN && mode != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        this.touchModeAbove = mode;
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
        applyFraction();
    }

    public void setFadeDegree(float degree) {
        if (degree < 0f || degree > 1f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        this.fadeDegree = degree;
        applyFraction();
    }

    public void setShadowWidth(int width) {
        this.shadowWidth = width;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        // A resId of 0 gives no shadow in this stub, where the library's resource lookup throws
        // Resources.NotFoundException.
        this.shadow = resId == 0 ? null : getContext().getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    /** The width of content left visible beside the open menu, in pixels. */
    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        applyFraction();
    }

    public void setOnOpenedListener(f_2 listener) {
        this.openedListener = listener;
    }

    /** True while the menu is open or opening. */
    public boolean b() {
        return targetOpen;
    }

    /** True while the secondary menu is open: never, as no caller sets one. */
    public boolean c() {
        return false;
    }

    /** Shows the content, animated. */
    public void f() {
        d(true);
    }

    /** Shows the content. */
    public void d(boolean animate) {
        animateTo(false, animate);
    }

    /** Shows the menu. */
    public void e(boolean animate) {
        animateTo(true, animate);
    }

    /** The content above the menu under its shrunk name. */
    public final class Above {
        /**
         * Moves to an item (the code asks only for 2, the secondary menu); with no secondary menu
         * set, the menu shows.
         */
        public void i(int item, int velocity, boolean smooth, boolean always) {
            // Every item opens the menu, and velocity and always are ignored, unlike the library,
            // where item 1 shows the content.
            animateTo(true, smooth);
        }
    }

    public final Above b = new Above();

    private boolean targetOpen;

    private void animateTo(final boolean open, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        targetOpen = open;
        float target = open ? 1f : 0f;
        if (!animate || getWidth() == 0) {
            setFraction(target);
            finish(open);
            return;
        }
        animator = ValueAnimator.ofFloat(openFraction, target);
        // A fixed 250 ms, unlike the library, which works out the settle time from the distance
        // and the fling velocity.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finish(open);
                }
            }
        });
        animator.start();
    }

    private void finish(boolean open) {
        if (open && openedListener != null) {
            openedListener.a();
        }
    }

    private void setFraction(float fraction) {
        openFraction = Math.max(0f, Math.min(1f, fraction));
        applyFraction();
    }

    /** How far the content travels when the menu is fully open. */
    private int travel() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private boolean opensToTheLeft() {
        return mode == RIGHT;
    }

    private void applyFraction() {
        float shift = travel() * openFraction;
        above.setTranslationX(opensToTheLeft() ? -shift : shift);
        behind.setVisibility(openFraction > 0f ? VISIBLE : INVISIBLE);
        fade.setAlpha(fadeEnabled ? fadeDegree * (1f - openFraction) : 0f);
        fade.setVisibility(openFraction > 0f ? VISIBLE : INVISIBLE);
        behind.invalidate();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyFraction();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0 && openFraction > 0f) {
            int edge = (int) above.getX();
            if (opensToTheLeft()) {
                edge += above.getWidth();
                shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
            } else {
                shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            }
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch on the content beside the open menu closes it.
                return b() && touchOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (touchModeAbove == TOUCHMODE_NONE || b()) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                boolean fromEdge = touchModeAbove == TOUCHMODE_FULLSCREEN
                        || (mode == RIGHT ? downX > getWidth() - 48 * getResources().getDisplayMetrics().density
                        : downX < 48 * getResources().getDisplayMetrics().density);
                boolean towardsOpen = mode == RIGHT ? dx < 0 : dx > 0;
                if (fromEdge && towardsOpen && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean touchOnContent(float x) {
        float left = above.getX();
        return x >= left && x <= left + above.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return b();
            case MotionEvent.ACTION_MOVE:
                if (dragging && travel() > 0) {
                    float dx = Math.abs(ev.getX() - downX);
                    setFraction(dx / travel());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The drag settles by position alone, while the library also lets a fast
                    // enough fling pick the direction.
                    if (openFraction > 0.5f) {
                        e(true);
                    } else {
                        d(true);
                    }
                } else if (b()) {
                    d(true);
                }
                return true;
            default:
                return true;
        }
    }
}
