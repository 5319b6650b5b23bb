package app.sectionlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Animates the rows a section list adds (for example when a section opens): they fade in.
 * Subclasses change how rows come in through the two hooks at the bottom. When a row's animation
 * ends, its add is reported finished, so the list may reuse the row.
 */
public class BasicItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        resetView(view);
        prepareAdd(view);
        final ViewPropertyAnimator animator = view.animate();
        animateAddImpl(animator, view).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.setListener(null);
                dispatchAddFinished(holder);
            }
        }).start();
        return true;
    }

    /** Puts a view back to its resting state. */
    protected void resetView(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotationX(0f);
    }

    /** Sets where an added row starts from. */
    protected void prepareAdd(View view) {
        view.setAlpha(0f);
    }

    /** Takes an added row to its resting state. */
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator, View view) {
        return animator.alpha(1f).setDuration(getAddDuration());
    }
}
