package app.sectionlist;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Added rows drop in from above and overshoot a little before settling.
 */
public class BounceAnimator extends BasicItemAnimator {

    @Override
    protected void prepareAdd(View view) {
        view.setTranslationY(-view.getHeight());
        view.setAlpha(0f);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator, View view) {
        return animator.translationY(0f).alpha(1f).setInterpolator(new android.view.animation.OvershootInterpolator()).setDuration(getAddDuration());
    }
}
