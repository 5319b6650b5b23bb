// Stand-in for com.google.android.material.shape.ShapePath under its shrunk name w6.b_2: builds the
// path of a shape's top edge, from (0, 0) rightwards (b = lineTo along the edge, a = addArc).
package w6;

import android.graphics.Path;
import android.graphics.RectF;

public final class b_2 {
    public final Path path = new Path();

    public b_2() {
        path.moveTo(0f, 0f);
    }

    /** Draws a line along the edge to x. */
    public void b(float x) {
        path.lineTo(x, 0f);
    }

    /** Draws the arc of the oval in the given bounds, from startAngle through sweepAngle degrees. */
    public void a(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        path.arcTo(new RectF(left, top, right, bottom), startAngle, sweepAngle, false);
    }
}
