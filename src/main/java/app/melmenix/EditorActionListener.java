/*
 * Handles the keyboard's action button for an HbEditText. Done, Go, Send and Search end the edit:
 * the owner's editListener is told, then the owner is made non-focusable, and the event is
 * consumed. Next walks the fragment's ordered pendingByName map, finds the entry whose key equals
 * the owner's controlType, and hands focus to the entry that follows it. Any other action returns
 * false, so the platform handles it.
 */
package app.melmenix;

import app.controls.PickerOption;
import focus.FocusAwareView;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final HbEditText owner;

    public EditorActionListener(HbEditText editText) {
        this.owner = editText;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // These four actions are handled the same way; the event argument is not read on this
        // path.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (null != owner.editListener) {
                // This runs before resetFocus, and resetFocus then calls onFocusCleared, so the
                // listener sees onEditingDone before onFocusCleared.
                owner.editListener.onEditingDone();
            }
            owner.resetFocus();

            return true;

        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {

            // Moves focus to the control that follows this one in the layout
            boolean detect = false;
            // A LinkedHashMap keeps insertion order, so "next" means the entry inserted right
            // after this control's entry.
            LinkedHashMap<String, PickerOption> map = owner.getCoreFragment().layoutResult.pendingByName;
            if (map != null && map.size() > 0) {

                for (Map.Entry<String, PickerOption> filter : map.entrySet()) {

                    // detect is set on an earlier pass, so only the immediate successor is looked
                    // at. For keys A, B, C with the owner at B, C gets focus; with the owner at C
                    // the loop ends with nothing changed.
                    if (detect) {
                        PickerOption option = filter.getValue();
                        if (option.extra != null) {

                            if (option.extra instanceof FocusAwareView) {
                                owner.resetFocus();
                                ((FocusAwareView) option.extra).onTouchFocus(0, 0, true);
                            }

                        }

                        // The loop stops here even when the successor cannot take focus; later
                        // entries are never tried.
                        break;
                    }

                    // This check runs after the detect check, so the matching entry is never
                    // chosen as its own successor.
                    if (owner.getCommonMelmeNixDetails().controlType.equals(filter.getKey())) {
                        detect = true;
                    }

                }

            }

            // Next is always consumed, even when no successor took focus.
            return true;

        }

        return false;
    }
}
