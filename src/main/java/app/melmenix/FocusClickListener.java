/*
 * Click handler for an HbEditText: a tap gives focus through onTouchFocus when the view doesn't
 * have it yet, because attach leaves the view non-focusable.
 */
package app.melmenix;

import android.view.View;

public final class FocusClickListener implements View.OnClickListener {

    public final HbEditText owner;

    public FocusClickListener(HbEditText editText) {
        this.owner = editText;
    }

    @Override
    public void onClick(View currentView) {

        if (!owner.hasFocus()) {
            owner.onTouchFocus(0, 0, true);
        }

    }
}
