/*
 * Ends a search edit when the keyboard sends Search or Done, or on an Enter key-down. The field is
 * made non-focusable, then onFocusCleared and onEditingDone go to the bar's callbacks in that
 * order, and the event is consumed; anything else returns false.
 */
package app.melmenix;

import app.media.AppUtils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchEditText owner;

    public SearchEditorActionListener(SearchEditText editText) {
        this.owner = editText;
    }

    @Override
    public boolean onEditorAction(TextView TV, int actionId, KeyEvent event) {

        // event may be null for action-button presses; for a hardware Enter only the key-down
        // counts, so a single press is handled once.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            AppUtils.hideKeyboard(owner.context, TV);

            owner.setFocusableInTouchMode(false);
            owner.setFocusable(false);
            owner.searchBar.searchCallbacks.onFocusCleared();

            if (null != owner.searchBar)
                owner.searchBar.searchCallbacks.onEditingDone();

            return true;
        }

        return false;

    }

}
