package app.sectionlist;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Animates the rows a section list adds (for example when a section opens): they fade in.
 * Subclasses change how rows come in through the two hooks at the bottom.
 */
public class BasicItemAnimator extends RecyclerView.ItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        resetView(view);
        prepareAdd(view);
        animateAddImpl(view.animate(), view).start();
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
