package app.sectionlist;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Added rows fade in after a short delay, each from fully transparent.
 */
public class FadeInAnimator extends BasicItemAnimator {

    @Override
    protected void prepareAdd(View view) {
        view.setAlpha(0f);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator, View view) {
        return animator.alpha(1f).setStartDelay(50).setDuration(getAddDuration());
    }
}
