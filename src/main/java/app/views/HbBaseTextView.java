package app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view the display text controls build on.
 */
public class HbBaseTextView extends TextView {

    public HbBaseTextView(Context context) {
        super(context);
    }

    public HbBaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HbBaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
