/*
 * On every frame of a ValueAnimator, copies the animated Float into field o of the bottom app
 * bar's S, then calls invalidateSelf on it.
 */
package bottombar.anim;

import android.animation.ValueAnimator;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BackgroundUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final BottomAppBar bottomAppBar;

    public BackgroundUpdateListener(BottomAppBar bottomAppBar)
    {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        w6.a_2 drawable;
        drawable = bottomAppBar.S;
        // The cast needs the animator to produce Float values; any other type throws
        // ClassCastException.
        drawable.o = (Float) animation.getAnimatedValue();
        drawable.invalidateSelf();
    }
}
