// Stand-in for com.google.android.material.shape.MaterialShapeDrawable under its shrunk name w6.a_2:
// a drawable filled with one colour whose top edge takes the shape of an edge treatment, drawn at
// the interpolation o (0 = flat, 1 = full shape).
package w6;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.onesignal.a1_2;

public class a_2 extends Drawable {
    /** The interpolation of the top edge's shape. */
    public float o = 1f;
    public a1_2 topEdge;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(a1_2 topEdge) {
        this.topEdge = topEdge != null ? topEdge : new a1_2();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        b_2 shapePath = new b_2();
        topEdge.e(bounds.width(), o, shapePath);
        shapePath.path.lineTo(bounds.width(), bounds.height());
        shapePath.path.lineTo(0f, bounds.height());
        shapePath.path.close();
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.drawPath(shapePath.path, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
