/*
 * Refits a TextView's text size whenever its width, text, line limit or set size changes, since
 * each of these calls refit. refit measures the text at the largest size and, when it does not
 * fit, binary-searches between the 8sp floor and that size. The largest size starts as the view's
 * size at creation and is replaced by updateTextSize. The isResizing flag keeps the view's own
 * setTextSize call from re-entering refit or overwriting that largest size.
 */
package app.completion;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks a text field's text size so that its text fits the field's width within its line
 * count, down to 8sp, and grows it back to the size set when there is room.
 */
public class CompletionBehaviour {

    /**
     * Told when the behaviour changed the text size.
     */
    public interface CompletionListener {
        void onBehaviourChanged();
    }

    /**
     * Stop width of the search in pixels: the search ends once its bounds are this close.
     */
    private static final float PRECISION = 0.5f;

    private final TextView view;
    private final TextPaint paint = new TextPaint();
    private CompletionListener listener;
    private final float minTextSize;
    private float maxTextSize;
    private int maxLines;
    private boolean isResizing;

    private CompletionBehaviour(TextView view) {
        this.view = view;
        this.maxTextSize = view.getTextSize();
        // A line limit below 1 counts as one line, so fits always has a bound to check against.
        this.maxLines = Math.max(1, view.getMaxLines());
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                view.getResources().getDisplayMetrics());
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Only a change of width triggers a refit, since fitting depends on the width and not
            // on the height or position.
            if (r - l != or - ol)
                refit();
        });
    }

    public static CompletionBehaviour create(TextView view, AttributeSet attrs) {
        return new CompletionBehaviour(view);
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void onTextChanged() {
        refit();
    }

    public void updateLineCount(int lines) {
        this.maxLines = Math.max(1, lines);
        refit();
    }

    /** The size the text view was given: the largest size the text may have. */
    public void updateTextSize(int unit, float size) {
        // Skipped while refit sets the size itself, so the fitted size never becomes the new
        // largest size.
        if (isResizing)
            return;
        maxTextSize = TypedValue.applyDimension(unit, size, view.getResources().getDisplayMetrics());
        refit();
    }

    private boolean fits(CharSequence text, float size, int width) {
        paint.set(view.getPaint());
        paint.setTextSize(size);
        // One line is checked by measured width alone; more lines are laid out at the width, and
        // the lines the text wraps to are counted.
        if (maxLines == 1)
            return paint.measureText(text, 0, text.length()) <= width;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(true).build();
        return layout.getLineCount() <= maxLines;
    }

    private void refit() {
        if (isResizing)
            return;
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // Before the first layout the width is 0 or less, so nothing is fitted; the layout
        // listener refits once the width changes.
        if (width <= 0)
            return;
        CharSequence text = view.getText();
        float size = maxTextSize;
        if (text != null && text.length() > 0 && !fits(text, maxTextSize, width)) {
            float low = minTextSize;
            float high = maxTextSize;
            // Example: between 8 and 40 px the bounds halve each step, to 8..24 or 24..40, until
            // they are within 0.5 px. low stays a size that fits, or the 8sp floor, which may
            // itself not fit.
            while (high - low > PRECISION) {
                float mid = (low + high) / 2;
                if (fits(text, mid, width))
                    low = mid;
                else
                    high = mid;
            }
            size = low;
        }
        // Tiny differences are ignored, so float rounding does not set the size and notify the
        // listener again on every refit.
        if (Math.abs(size - view.getTextSize()) > 0.01f) {
            isResizing = true;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            isResizing = false;
            if (listener != null)
                listener.onBehaviourChanged();
        }
    }
}
