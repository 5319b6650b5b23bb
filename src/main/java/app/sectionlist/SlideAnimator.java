/*
 * Animates rows added by BasicItemAnimator: prepareAdd shifts each new view left by its root
 * view's whole width, and animateAddImpl slides it back to its place.
 */
package app.sectionlist;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Added rows slide in from the left edge.
 */
public class SlideAnimator extends BasicItemAnimator {

    @Override
    protected void prepareAdd(View view) {
        view.setTranslationX(-view.getRootView().getWidth());
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator, View view) {
        return animator.translationX(0f).setDuration(getAddDuration());
    }
}
