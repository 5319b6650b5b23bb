package listeners;

/**
 * Events of a text field that its owner reacts to: text typed, focus taken or released, the
 * text cleared and the editor action (done / search) pressed.
 */
public interface EditListener {

    void onTextChanged();

    void onFocusCleared();

    void onEditingDone();

    /** Focus was given to the field. Nothing to do unless the owner needs it. */
    default void onFocusRequested() {
    }

    /** The text was cleared. Nothing to do unless the owner needs it. */
    default void onTextCleared() {
    }
}
