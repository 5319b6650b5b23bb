package imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view with a border drawn along its edge. Its shape type is always RECTANGLE: nothing
 * sets another.
 */
public class BaseImageView extends ImageView {

    /**
     * The shape types the code names. Keep the order: the code compares ordinals.
     */
    public enum ShapeType {
        RECTANGLE, CIRCLE, ROUNDED_RECTANGLE, TOP_ROUNDED, BOTTOM_ROUNDED, LEFT_ROUNDED,
        RIGHT_ROUNDED, DIAMOND, SQUARE, ROUNDED_SQUARE, OVAL
    }

    /**
     * Builds the outline path (the plain rectangle, inside the border) and holds the border settings.
     */
    public static class PathHelper {
        public int borderWidth;
        public int borderColor = Color.BLACK;

        public Path buildPath(float width, float height) {
            Path path = new Path();
            float inset = borderWidth / 2f;
            path.addRect(inset, inset, width - inset, height - inset, Path.Direction.CW);
            return path;
        }
    }

    private final PathHelper pathHelper = new PathHelper();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public ShapeType getType() {
        return ShapeType.RECTANGLE;
    }

    public PathHelper getPathHelper() {
        return pathHelper;
    }

    public void setBorderWidth(int width) {
        pathHelper.borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        pathHelper.borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pathHelper.borderWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        Path path = pathHelper.buildPath(getWidth(), getHeight());
        int count = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
        if (pathHelper.borderWidth > 0) {
            borderPaint.setStrokeWidth(pathHelper.borderWidth);
            borderPaint.setColor(pathHelper.borderColor);
            canvas.drawPath(path, borderPaint);
        }
    }
}
