package geometry;

import android.graphics.Matrix;

public final class Constants {
    public static final String label;

    static {
        // Reading the field makes sure PathRenderer is initialized first.
        Matrix matrix = PathRenderer.matrix;
        // Assigned only after PathRenderer's static initializer has run.
        label = "e";
    }
}
