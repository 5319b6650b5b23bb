// Stand-in for com.google.android.material.textfield.TextInputLayout: a vertical layout that holds
// an EditText with its hint shown as a label above it and an error line below it. The focused label
// colour is the field mFocusedTextColor, applied by A(boolean) (updateLabelState) as focus moves.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    EditText editText;
    final TextView label;
    final TextView errorView;
    CharSequence hint;
    boolean hintEnabled = true;
    CharSequence error;
    ColorStateList mFocusedTextColor;
    final ColorStateList defaultLabelColor;
    final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (editText != null && (oldFocus == editText || newFocus == editText)) {
                A(true);
            }
        }
    };

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setVisibility(GONE);
        defaultLabelColor = label.getTextColors();
        super.addView(label, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setTextColor(Color.rgb(0xB0, 0x00, 0x20));
        errorView.setVisibility(GONE);
        super.addView(errorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
            CharSequence attrHint = a.getText(0);
            a.recycle();
            if (attrHint != null) {
                hint = attrHint;
                showLabel();
            }
        }
    }

    /** An EditText added to this layout becomes its field, placed between the label and the error line. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            if (hint == null && editText.getHint() != null) {
                hint = editText.getHint();
                showLabel();
            }
            super.addView(child, indexOfChild(errorView), params);
            A(false);
            return;
        }
        super.addView(child, index, params);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        showLabel();
    }

    public void setHintEnabled(boolean enabled) {
        hintEnabled = enabled;
        showLabel();
    }

    /** The hint does not animate here, so there is nothing to turn off. */
    public void setHintAnimationEnabled(boolean enabled) {
    }

    void showLabel() {
        label.setText(hint);
        label.setVisibility(hintEnabled && !TextUtils.isEmpty(hint) ? VISIBLE : GONE);
    }

    /** Shows the error line with the given text, or hides it for null or empty text. */
    public void setError(CharSequence errorText) {
        error = TextUtils.isEmpty(errorText) ? null : errorText;
        errorView.setText(error);
        errorView.setVisibility(error != null ? VISIBLE : GONE);
    }

    public void setTypeface(Typeface typeface) {
        label.setTypeface(typeface);
        errorView.setTypeface(typeface);
    }

    /** Colours the label: the focused colour while the field has focus, else the default one. */
    void A(boolean animate) {
        boolean focused = editText != null && editText.hasFocus();
        label.setTextColor(focused && mFocusedTextColor != null ? mFocusedTextColor : defaultLabelColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }
}
