package app.callback;

/**
 * Told which row of a list or grid was clicked.
 */
public interface ClickCallback {

    void onItemClick(int position);
}
