// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator: an item animator that hears of
// each row that comes into the list through animateAdd, and reports the row's animation finished
// through dispatchAddFinished.
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    public abstract boolean animateAdd(RecyclerView.ViewHolder holder);

    @Override
    boolean animateAppearance(RecyclerView.ViewHolder holder) {
        return animateAdd(holder);
    }

    public final void dispatchAddFinished(RecyclerView.ViewHolder holder) {
        dispatchAnimationFinished(holder);
    }
}
