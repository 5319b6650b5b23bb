/*
 * Animates rows added by BasicItemAnimator: prepareAdd stands each new view edge-on at 90 degrees
 * about its X axis, and animateAddImpl turns it flat.
 */
package app.sectionlist;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Added rows turn in about their horizontal axis.
 */
public class FlipAnimator extends BasicItemAnimator {

    @Override
    protected void prepareAdd(View view) {
        view.setRotationX(90f);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator, View view) {
        return animator.rotationX(0f).setDuration(getAddDuration());
    }
}
