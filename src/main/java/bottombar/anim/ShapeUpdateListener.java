/*
 * On each animation frame, stores the animated Float as cradleHorizontalOffset on bottomAppBar.T,
 * then calls invalidateSelf on bottomAppBar.S.
 */
package bottombar.anim;

import android.animation.ValueAnimator;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ShapeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomAppBar bottomAppBar;

    public ShapeUpdateListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        BottomAppBar bottomAppBar = this.bottomAppBar;
        // The cast needs the animator to produce Float values; any other type throws
        // ClassCastException.
        bottomAppBar.T.cradleHorizontalOffset = (Float) animation.getAnimatedValue();
        bottomAppBar.S.invalidateSelf();
    }
}
