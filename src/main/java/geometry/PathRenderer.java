package geometry;

import android.graphics.Matrix;

/**
 * Renders paths; holds the shared matrix that Constants reads.
 */
public final class PathRenderer {
    public static final Matrix matrix = new Matrix();
}
