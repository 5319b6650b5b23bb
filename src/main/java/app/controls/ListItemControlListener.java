package app.controls;

/**
 * Listener that a list row can hand to the controls of its cell. The controls only store it
 * (setListItemControlListner / getListItemControlListner); nothing is called on it.
 */
public interface ListItemControlListener {
}
