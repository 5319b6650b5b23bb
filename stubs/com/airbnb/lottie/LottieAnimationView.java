// Stand-in for Lottie's LottieAnimationView: an ImageView whose animation (play, frame range,
// repeat count, animator listeners) runs over time on a ValueAnimator. No animation file is
// read or drawn: the view shows its plain image (android:src) throughout.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    /** Frames of the stand-in composition and its frame rate. */
    private static final int FRAME_COUNT = 60;
    private static final float FRAME_RATE = 30f;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int minFrame = 0;
    private int maxFrame = FRAME_COUNT;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(rangeDuration());
    }

    private long rangeDuration() {
        return (long) (Math.max(0, maxFrame - minFrame) / FRAME_RATE * 1000f);
    }

    public void playAnimation() {
        animator.cancel();
        animator.setDuration(rangeDuration());
        animator.start();
    }

    /**
     * Sets the position in the whole animation, 0 to 1; an animation in progress stops there.
     * Nothing is drawn from the position, so it is not kept.
     */
    public void setProgress(float value) {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    /** Limits playback to the frames from min to max. */
    public void setMinAndMaxFrame(int min, int max) {
        if (max < min) {
            throw new IllegalArgumentException("minFrame (" + min + ") must be <= maxFrame (" + max + ")");
        }
        minFrame = Math.max(0, min);
        maxFrame = Math.min(FRAME_COUNT, max);
        animator.setDuration(rangeDuration());
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
