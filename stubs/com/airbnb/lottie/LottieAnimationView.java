// Stand-in for Lottie's LottieAnimationView: an ImageView whose animation (play, progress, frame
// range, repeat count, animator listeners) runs over time on a ValueAnimator. No animation file is
// read or drawn: the view shows its plain image (android:src) throughout.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    /** Frames of the stand-in composition and its frame rate. */
    public static final int FRAME_COUNT = 60;
    public static final float FRAME_RATE = 30f;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int minFrame = 0;
    private int maxFrame = FRAME_COUNT;
    private float progress;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setDuration(rangeDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                setProgressInternal((minFrame + (maxFrame - minFrame) * f) / FRAME_COUNT);
            }
        });
        if (attrs != null) {
            if (attrs.getAttributeBooleanValue(NS, "lottie_loop", false)) {
                setRepeatCount(ValueAnimator.INFINITE);
            }
            int repeatCount = attrs.getAttributeIntValue(NS, "lottie_repeatCount", -2);
            if (repeatCount != -2) {
                setRepeatCount(repeatCount);
            }
            float initialProgress = attrs.getAttributeFloatValue(NS, "lottie_progress", 0f);
            setProgress(initialProgress);
            if (attrs.getAttributeBooleanValue(NS, "lottie_autoPlay", false)) {
                playAnimation();
            }
        }
    }

    private long rangeDuration() {
        return (long) (Math.max(0, maxFrame - minFrame) / FRAME_RATE * 1000f);
    }

    public void playAnimation() {
        animator.cancel();
        animator.setDuration(rangeDuration());
        animator.start();
    }

    public void resumeAnimation() {
        if (animator.isPaused()) {
            animator.resume();
        } else {
            playAnimation();
        }
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    /** Sets the position in the whole animation, 0 to 1; an animation in progress stops there. */
    public void setProgress(float value) {
        if (animator.isRunning()) {
            animator.cancel();
        }
        setProgressInternal(Math.max(0f, Math.min(1f, value)));
    }

    private void setProgressInternal(float value) {
        progress = value;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public int getFrame() {
        return Math.round(progress * FRAME_COUNT);
    }

    public void setFrame(int frame) {
        setProgress(frame / (float) FRAME_COUNT);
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

    public void setMinFrame(int min) {
        setMinAndMaxFrame(min, Math.max(min, maxFrame));
    }

    public void setMaxFrame(int max) {
        setMinAndMaxFrame(Math.min(minFrame, max), max);
    }

    public float getMinFrame() {
        return minFrame;
    }

    public float getMaxFrame() {
        return maxFrame;
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public int getRepeatCount() {
        return animator.getRepeatCount();
    }

    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    public void setSpeed(float speed) {
        if (speed > 0f) {
            animator.setDuration((long) (rangeDuration() / speed));
        }
    }

    public long getDuration() {
        return rangeDuration();
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
