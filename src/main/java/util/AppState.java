package util;

import android.view.View;

/**
 * State shared by all screens of the process.
 */
public final class AppState {

    public static AppState instance;

    /**
     * The view with the given id under root, or null.
     */
    public static View findView(int id, View root) {
        if (root == null || id == 0) {
            return null;
        }
        return root.findViewById(id);
    }
}
