package app.controls;

import android.view.View;

import app.media.AppUtils;
import com.renmetra.lib.uicontrols.HbAutoTextView;

/**
 * When the inner field has no focus, positions the drop-down and shows the keyboard.
 */
public final class FocusClickListener2 implements View.OnClickListener {
    public final HbAutoTextView owner;

    public FocusClickListener2(HbAutoTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the field lacks focus; clicking an already focused field leaves the
        // drop-down and keyboard untouched.
        if (!owner.multiAutoCompleteView.hasFocus()) {
            owner.multiAutoCompleteView.onTouchFocus(0, 0, true);
            AppUtils.showKeyboard(owner.getContextOrActivity(), v);
        }
    }
}
