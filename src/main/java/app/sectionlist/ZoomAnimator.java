/*
 * Animates rows added by BasicItemAnimator: prepareAdd shrinks each new view to zero scale on both
 * axes, and animateAddImpl grows it to full size.
 */
package app.sectionlist;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Added rows grow from nothing to full size.
 */
public class ZoomAnimator extends BasicItemAnimator {

    @Override
    protected void prepareAdd(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator, View view) {
        return animator.scaleX(1f).scaleY(1f).setDuration(getAddDuration());
    }
}
