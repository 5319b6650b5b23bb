package imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that can be cut to a shape (circle, oval, rounded corners, square...) with a
 * border drawn along the shape.
 */
public class BaseImageView extends ImageView {

    /**
     * The shape the image is cut to. Keep the order: the code compares ordinals.
     */
    public enum ShapeType {
        RECTANGLE, CIRCLE, ROUNDED_RECTANGLE, TOP_ROUNDED, BOTTOM_ROUNDED, LEFT_ROUNDED,
        RIGHT_ROUNDED, DIAMOND, SQUARE, ROUNDED_SQUARE, OVAL
    }

    /**
     * Builds the outline path of a shape and holds the border settings.
     */
    public static class PathHelper {
        public int borderWidth;
        public int borderColor = Color.BLACK;
        public float radius;

        public Path buildPath(ShapeType type, float width, float height) {
            Path path = new Path();
            float inset = borderWidth / 2f;
            RectF rect = new RectF(inset, inset, width - inset, height - inset);
            if (type == ShapeType.SQUARE || type == ShapeType.ROUNDED_SQUARE || type == ShapeType.CIRCLE) {
                float side = Math.min(rect.width(), rect.height());
                float left = rect.centerX() - side / 2;
                float top = rect.centerY() - side / 2;
                rect.set(left, top, left + side, top + side);
            }
            float r = radius;
            switch (type) {
                case CIRCLE:
                case OVAL:
                    path.addOval(rect, Path.Direction.CW);
                    break;
                case ROUNDED_RECTANGLE:
                case ROUNDED_SQUARE:
                    path.addRoundRect(rect, r, r, Path.Direction.CW);
                    break;
                case TOP_ROUNDED:
                    path.addRoundRect(rect, new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
                    break;
                case BOTTOM_ROUNDED:
                    path.addRoundRect(rect, new float[]{0, 0, 0, 0, r, r, r, r}, Path.Direction.CW);
                    break;
                case LEFT_ROUNDED:
                    path.addRoundRect(rect, new float[]{r, r, 0, 0, 0, 0, r, r}, Path.Direction.CW);
                    break;
                case RIGHT_ROUNDED:
                    path.addRoundRect(rect, new float[]{0, 0, r, r, r, r, 0, 0}, Path.Direction.CW);
                    break;
                case DIAMOND:
                    path.moveTo(rect.centerX(), rect.top);
                    path.lineTo(rect.right, rect.centerY());
                    path.lineTo(rect.centerX(), rect.bottom);
                    path.lineTo(rect.left, rect.centerY());
                    path.close();
                    break;
                case SQUARE:
                case RECTANGLE:
                default:
                    path.addRect(rect, Path.Direction.CW);
                    break;
            }
            return path;
        }
    }

    private ShapeType type = ShapeType.RECTANGLE;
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
        return type;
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
        if (type == ShapeType.RECTANGLE && pathHelper.borderWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        Path path = pathHelper.buildPath(type, getWidth(), getHeight());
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
