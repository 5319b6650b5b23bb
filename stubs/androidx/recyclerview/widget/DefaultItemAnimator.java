// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator, the list's own animator: an added
// row is shown as it is, and its add is finished at once.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        dispatchAddFinished(holder);
        return false;
    }
}
