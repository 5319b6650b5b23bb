/*
 * Receives editing events for one SearchBar. Each handler resolves the bar's current control
 * through getCurrentControl, so the first event after attach caches the fragment lookup.
 * onEditingDone also hides the keyboard for the bar's field.
 */
package app.controls;

import listeners.EditListener;
import app.media.AppUtils;

import java.util.ArrayList;

public final class SearchBarCallbacks implements EditListener {
    public final SearchBar searchBar;

    public SearchBarCallbacks(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void onTextChanged() {
        try {
            searchBar.getCurrentControl();
            new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onFocusCleared() {
        // This handler and onTextCleared have no try block, so a failure reaches the caller.
        searchBar.getCurrentControl();
        new ArrayList<>();
    }

    @Override
    public final void onTextCleared() {
        searchBar.getCurrentControl();
        new ArrayList<>();
    }

    @Override
    public final void onEditingDone() {
        try {
            AppUtils.hideKeyboard(searchBar.getContext(), searchBar.getSearchEditText());
            searchBar.getCurrentControl();
            new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void reloadFragment() {
        try {
            searchBar.getCurrentControl();
            new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
