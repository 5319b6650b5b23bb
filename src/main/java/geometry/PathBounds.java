/*
 * Pairs a path with a width and height, either given by the caller or measured from the path
 * itself, in which case the path is shifted so its bounds start near the origin.
 */
package geometry;

import android.graphics.Path;
import android.graphics.RectF;

public final class PathBounds {
    public final float width;
    public final float height;
    public final Path path;

    public PathBounds(final Path path, final float width, final float height) {
        this.path = path;

        final RectF bounds = new RectF();
        path.computeBounds(bounds, true);

        // Measuring happens only when both sizes are zero or negative; for bounds left 2.5, top
        // 3.7 and width 10.2 the width becomes 11 and the passed path itself is offset by (-2,
        // -3).
        if (width <= 0f && height <= 0f) {
            this.width = (float) Math.ceil(bounds.width());
            this.height = (float) Math.ceil(bounds.height());
            path.offset(-1f * (float) Math.floor(bounds.left), -1f * (float)Math.floor(bounds.top));
        } else {
            this.width = width;
            this.height = height;
        }
    }
}
