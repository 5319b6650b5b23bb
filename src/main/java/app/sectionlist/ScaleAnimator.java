/*
 * Animates rows added by BasicItemAnimator: prepareAdd starts each new view at half width and
 * height, fully transparent, and animateAddImpl restores full size and opacity together.
 */
package app.sectionlist;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Added rows grow from half size while fading in.
 */
public class ScaleAnimator extends BasicItemAnimator {

    @Override
    protected void prepareAdd(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setAlpha(0f);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator, View view) {
        return animator.scaleX(1f).scaleY(1f).alpha(1f).setDuration(getAddDuration());
    }
}
