/*
 * Click handler that, when a SearchBar's field lacks focus, gives it focus through onTouchFocus
 * and shows the soft keyboard for the clicked view; a click on an already focused field does
 * nothing.
 */
package app.controls;

import android.view.View;

import app.media.AppUtils;

/**
 * @see SearchBar
 */
public final class FocusClickListener implements View.OnClickListener {

    /**
     * {@link SearchBar} instance
     */
    public final SearchBar fragment;

    /**
     * Constructor
     *
     * @param fragment {@link SearchBar}
     */
    public FocusClickListener(final SearchBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!this.fragment.searchEditText.hasFocus()) {
            this.fragment.searchEditText.onTouchFocus(0, 0, true);
            AppUtils.showKeyboard(this.fragment.getCoreActivity(), v);
        }
    }
}
