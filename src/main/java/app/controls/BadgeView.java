package app.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round label (a count, a word) pinned to a corner of another view. The target is wrapped
 * in a frame in its own place in the parent, and the badge sits on top of it in that frame.
 */
public class BadgeView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    public static final Animation fadeIn = new AlphaAnimation(0f, 1f);
    public static final Animation fadeOut = new AlphaAnimation(1f, 0f);
    /** The animations the badge shows and hides with. */
    public static final Animation showAnimation = fadeIn;
    public static final Animation hideAnimation = fadeOut;

    static {
        fadeIn.setDuration(200);
        fadeOut.setDuration(200);
    }

    public final View target;
    public boolean shown;
    private int badgePosition = POSITION_TOP_RIGHT;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        float density = context.getResources().getDisplayMetrics().density;
        int paddingH = (int) (5 * density);
        int paddingV = (int) (1 * density);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(12 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);
        shown = false;
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    /**
     * Shows the badge over its target, with the given animation when asked to animate.
     */
    public void show(boolean animate, Animation animation) {
        attachToTarget();
        setVisibility(View.VISIBLE);
        if (animate && animation != null) {
            clearAnimation();
            startAnimation(animation);
        }
        shown = true;
    }

    /**
     * Puts a frame in the target's place that holds the target and this badge. A target that has
     * no parent yet is wrapped once it has one.
     */
    private void attachToTarget() {
        if (target == null || getParent() != null)
            return;
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup))
            return;
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setId(View.NO_ID);
        group.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        applyLayoutParams();
        group.invalidate();
    }

    private void applyLayoutParams() {
        if (!(getParent() instanceof FrameLayout))
            return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.START | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.START | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.END | Gravity.TOP;
                break;
        }
        setLayoutParams(lp);
    }
}
