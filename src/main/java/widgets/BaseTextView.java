/*
 * An EditText subclass whose three constructors only pass the context, attribute set and default
 * style attribute on to the platform EditText, adding no behaviour of its own.
 */
package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The editable text field the input controls build on.
 */
public class BaseTextView extends EditText {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
