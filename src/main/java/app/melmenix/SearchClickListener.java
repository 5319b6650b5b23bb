/*
 * Click handler for a SearchEditText: when the field lacks focus, it grants focus through
 * onTouchFocus and then calls AppUtils.showKeyboard with the owner's context and the clicked view.
 */
package app.melmenix;

import app.media.AppUtils;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

    public final SearchEditText owner;

    public SearchClickListener(SearchEditText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View currentView) {

        if (!owner.hasFocus()) {
            owner.onTouchFocus(0, 0, true);
            AppUtils.showKeyboard(owner.context, currentView);
        }

    }
}
