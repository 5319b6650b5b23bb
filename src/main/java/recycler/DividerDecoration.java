/*
 * Reserves and paints row dividers in a RecyclerView: getItemOffsets leaves height pixels below
 * each row except the adapter's last, and onDraw fills that gap with a rectangle of the same
 * height. Both methods pick out the last row the same way, by comparing the child's adapter
 * position with getItemCount() - 1, so the gaps and the painted lines stay in step.
 */
package recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given height and colour under every row but the last, inset from the left
 * and right edges, and leaves room for it below each row.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final int height;
    public final int insetLeft;
    public final int insetRight;
    private final Paint paint = new Paint();

    public DividerDecoration(int height, int insetLeft, int insetRight, int color) {
        this.height = height;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, last stays false and every row gets the gap.
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (height <= 0) {
            return;
        }
        int left = parent.getPaddingLeft() + insetLeft;
        // Example: width 1080, no padding and insets of 16 and 16 draw from x 16 to x 1064.
        int right = parent.getWidth() - parent.getPaddingRight() - insetRight;
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (adapter != null && position == adapter.getItemCount() - 1) {
                continue;
            }
            // Adding the translation makes the line follow a row that an item animation is moving.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
