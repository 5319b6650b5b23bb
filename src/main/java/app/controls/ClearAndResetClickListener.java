/*
 * Click handler for a SearchBar's clear control: it empties the search field, refreshes its clear
 * button, takes focus and the keyboard away and reports the clear to the search callbacks. For an
 * online search inside a core fragment it also reloads the main list data.
 */
package app.controls;

import android.view.View;

import app.melmenix.SearchEditText;
import app.media.AppUtils;

/**
 * @see SearchBar
 */
public final class ClearAndResetClickListener implements View.OnClickListener {

    /**
     * {@link SearchBar} instance
     */
    public final SearchBar fragment;

    /**
     * Constructor
     *
     * @param fragment {@link SearchBar}
     */
    public ClearAndResetClickListener(final SearchBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        final SearchEditText editText = this.fragment.searchEditText;
        editText.setText("");
        editText.updateClearButton();
        // Focusability is turned off in touch mode as well, so the emptied field does not keep
        // focus once the keyboard is hidden.
        this.fragment.searchEditText.setFocusableInTouchMode(false);
        this.fragment.searchEditText.setFocusable(false);
        AppUtils.hideKeyboard(this.fragment.getContext(), this.fragment.searchEditText);
        this.fragment.searchCallbacks.onTextCleared();
        if (this.fragment.coreFragment != null && this.fragment.onlineSearch) {
            this.fragment.getListMainResponseData();
        }
    }
}
