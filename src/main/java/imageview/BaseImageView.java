package imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An image view that can be cut to a shape (circle, oval, rounded corners, square...) with a
 * border drawn along the shape. Layout attributes (app namespace): siShape (index of
 * {@link ShapeType}), siBorderWidth, siBorderColor, siRadius.
 */
public class BaseImageView extends ImageView {

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    /**
     * The shape the image is cut to. Keep the order: it is the siShape index and the code
     * compares ordinals.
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
        readAttributes(attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;
        int shape = attrs.getAttributeIntValue(NS, "siShape", 0);
        if (shape >= 0 && shape < ShapeType.values().length)
            type = ShapeType.values()[shape];
        pathHelper.borderWidth = (int) toPixels(attrs.getAttributeValue(NS, "siBorderWidth"));
        pathHelper.radius = toPixels(attrs.getAttributeValue(NS, "siRadius"));
        String color = attrs.getAttributeValue(NS, "siBorderColor");
        if (color != null) {
            try {
                pathHelper.borderColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                int resId = attrs.getAttributeResourceValue(NS, "siBorderColor", 0);
                if (resId != 0)
                    pathHelper.borderColor = getContext().getColor(resId);
            }
        }
    }

    /**
     * Reads a dimension as written in a layout ("4dp", "4.0dip", "3px", "2sp" or a bare number of
     * pixels); 0 when absent or unreadable.
     */
    private float toPixels(String value) {
        if (value == null)
            return 0;
        String v = value.trim().toLowerCase();
        int unit = TypedValue.COMPLEX_UNIT_PX;
        if (v.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            v = v.substring(0, v.length() - 3);
        } else if (v.endsWith("dp")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        try {
            return TypedValue.applyDimension(unit, Float.parseFloat(v), getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public ShapeType getType() {
        return type;
    }

    public void setType(ShapeType type) {
        this.type = type == null ? ShapeType.RECTANGLE : type;
        invalidate();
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

    public void setRadius(float radius) {
        pathHelper.radius = radius;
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
