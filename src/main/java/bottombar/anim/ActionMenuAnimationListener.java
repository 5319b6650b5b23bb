/*
 * Animator listener that calls bottomAppBar.y with the stored menu view, position and flag when
 * its animation ends without being cancelled.
 */
package bottombar.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ActionMenuAnimationListener extends AnimatorListenerAdapter {
    public final int position;
    public final BottomAppBar bottomAppBar;
    public final ActionMenuView actionMenuView;
    public final boolean visible;
    /**
     * Set by onAnimationCancel and never cleared here, so a cancelled listener stays cancelled.
     */
    public boolean cancelled;

    public ActionMenuAnimationListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView,
                                       int position, boolean visible) {
        this.bottomAppBar = bottomAppBar;
        this.actionMenuView = actionMenuView;
        this.position = position;
        this.visible = visible;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel too, so this check keeps y from
        // running for a cancelled animation.
        if (!cancelled) {
            bottomAppBar.y(actionMenuView, position, visible);
        }
    }
}
