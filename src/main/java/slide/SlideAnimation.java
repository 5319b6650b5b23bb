package slide;

import android.view.animation.Interpolator;

/**
 * The easing of the side menu's opening effect: fast at first, slowing down at the end.
 */
public final class SlideAnimation implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t + 1.0f;
    }
}
