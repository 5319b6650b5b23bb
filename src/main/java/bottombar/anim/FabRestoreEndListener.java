/*
 * Clears bottomAppBar.U once the animation ends; Android calls onAnimationEnd after a cancel as
 * well, so the field is cleared either way.
 */
package bottombar.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class FabRestoreEndListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public FabRestoreEndListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BottomAppBar bottomAppBar = this.bottomAppBar;
        bottomAppBar.U = null;
    }
}
