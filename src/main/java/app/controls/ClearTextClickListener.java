/*
 * Click handler that only empties a SearchBar's field and refreshes its clear button, leaving
 * focus, keyboard and search callbacks untouched, unlike ClearAndResetClickListener.
 */
package app.controls;

import android.view.View;

import app.melmenix.SearchEditText;

/**
 * @see SearchBar
 */
public final class ClearTextClickListener implements View.OnClickListener {

    /**
     * {@link SearchBar} instance
     */
    public final SearchBar fragment;

    /**
     * Constructor
     *
     * @param fragment {@link SearchBar}
     */
    public ClearTextClickListener(final SearchBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final SearchEditText editText = this.fragment.searchEditText;
        editText.setText("");
        editText.updateClearButton();
    }
}
