/*
 * Search input field that works inside a SearchBar; setSearchBar must be called before focus or
 * text changes, because both paths read searchBar. Focus is toggled the way HbEditText does it:
 * onTouchFocus grants it, and a touch outside the whole bar withdraws it, with searchCallbacks
 * told in each case. The watcher copies the text into the bar, clears the linked list's selection
 * unless the bar set skipTextChange, and reports when non-empty text becomes blank. hasText
 * records whether the last content was non-empty.
 */
package app.melmenix;

import app.controls.SearchBar;
import focus.FocusAwareView;
import logging.Logger2;
import app.media.AppUtils;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public final class SearchEditText extends EditText implements FocusAwareView {

    public SearchBar searchBar;
    public Context context;
    public boolean hasText;

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchEditText(Context context) {
        super(context);
        this.context = context;
    }

    public void updateClearButton() {

        // The clear icon is shown only while there is text; GONE also frees its layout space.
        if (!TextUtils.isEmpty(getData())) {
            searchBar.clearIcon.setVisibility(View.VISIBLE);
        } else {
            searchBar.clearIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchFocus(int x, int y, boolean isEnabled) {

        if (isEnabled) {
            setFocusableInTouchMode(true);
            setFocusable(true);
            requestFocus();
            AppUtils.showKeyboard(context, this);
            searchBar.searchCallbacks.onFocusRequested();

        } else {

            // The bar's rect is used rather than this field's, so a touch anywhere within the bar
            // keeps focus and the keyboard.
            Rect rect = new Rect();
            searchBar.getGlobalVisibleRect(rect);

            if (!rect.contains(x, y)) {
                AppUtils.hideKeyboard(context, this);
                setFocusableInTouchMode(false);
                setFocusable(false);
                searchBar.searchCallbacks.onFocusCleared();

            }

        }

    }

    public TextWatcher textWatcher = new SearchTextWatcher();

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public String getData() {

        String data = getText().toString();
        if (TextUtils.isEmpty(data))
            data = "";

        return data;
    }

    private final class SearchTextWatcher implements TextWatcher {

        // Method that invokes action for changed text
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SearchBar bar = searchBar;
            try {
                // skipTextChange lets the bar set text without resetting enteredSearchText or the
                // linked list's selection.
                if (!bar.skipTextChange) {
                    bar.enteredSearchText = "";
                    bar.searchText = bar.searchEditText.getText().toString();
                    com.renmetra.lib.uicontrols.ListControl listControl = bar.linkedSearchBar;
                    if (listControl != null) {
                        listControl.clearSelection();
                    }
                }
            } catch (Exception e) {
                Logger2.error(SearchBar.TAG + " onTextChanged ", e.getMessage());
            } finally {
                // In finally, so the callback fires even when the update above fails.
                bar.searchCallbacks.onTextChanged();
            }
            // hasText still holds the state before this change, because afterTextChanged runs
            // after onTextChanged. Deleting the last "a" fires onTextCleared, and so does leaving
            // only spaces, because of trim; typing into an empty field does not.
            if (hasText && TextUtils.isEmpty(s.toString().trim())) {
                searchBar.searchCallbacks.onTextCleared();

            }

        }

        // Unused TextWatcher methods
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button and hasText are updated once the edit is complete.
            updateClearButton();
            if (TextUtils.isEmpty(s)) {
                hasText = false;
            } else {
                hasText = true;
            }

        }
    }

    public void setSearchBar(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

}
