/*
 * Draws a letter avatar. The constructor turns a Builder's settings into fill, text and border
 * paints. draw() then fits the shape to the current bounds (squared and centred when asked), fills
 * it, strokes an optional border and centres the text on top. Reassigning Builder fields after
 * construction has no effect, because each value is read once.
 */
package controls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A filled shape (oval, rectangle, square) with one or a few letters centred on it, and an
 * optional border of a darker shade of the fill.
 */
public class CharAvatarDrawable extends ShapeDrawable {

    /**
     * What the avatar looks like; the control fills in the fill colour and text before drawing.
     */
    public static class Builder {
        public final int textColor;
        public int fillColor = Color.GRAY;
        public String text = "";
        public Shape shape = new RectShape();
        public int strokeWidth = 0;
        public boolean square = false;

        public Builder(int textColor) {
            this.textColor = textColor;
        }

        /** Rectangle with equal sides (the smaller side of the bounds). */
        public Builder asSquare() {
            this.shape = new RectShape();
            this.square = true;
            return this;
        }
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final Shape avatarShape;
    private final int strokeWidth;
    private final boolean square;

    public CharAvatarDrawable(Builder builder) {
        // The same Shape instance goes to ShapeDrawable and is kept as avatarShape, which draw()
        // resizes and draws itself.
        super(builder.shape);
        this.avatarShape = builder.shape;
        this.text = builder.text == null ? "" : builder.text;
        this.strokeWidth = builder.strokeWidth;
        this.square = builder.square;
        getPaint().setColor(builder.fillColor);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(darker(builder.fillColor));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Multiplies each RGB channel by 0.9 and truncates, so 0xFF808080 gives 0xFF737373; Color.rgb
     * makes the result fully opaque.
     */
    private static int darker(int color) {
        float factor = 0.9f;
        return Color.rgb((int) (Color.red(color) * factor), (int) (Color.green(color) * factor),
                (int) (Color.blue(color) * factor));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = new Rect(getBounds());
        // Keeps the smaller side and centres it. For example, bounds 0,0,100,60 become 20,0,80,60.
        if (square) {
            int side = Math.min(bounds.width(), bounds.height());
            int left = bounds.centerX() - side / 2;
            int top = bounds.centerY() - side / 2;
            bounds.set(left, top, left + side, top + side);
        }
        // Everything below draws from (0,0) after the translate; restoreToCount puts the caller's
        // canvas back.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        avatarShape.resize(bounds.width(), bounds.height());
        avatarShape.draw(canvas, getPaint());
        if (strokeWidth > 0) {
            RectF rect = new RectF(0, 0, bounds.width(), bounds.height());
            // A stroke is centred on its outline, so insetting by half the width keeps the whole
            // border inside the bounds.
            rect.inset(strokeWidth / 2f, strokeWidth / 2f);
            // Only an OvalShape gets an oval border; every other shape gets a rectangle.
            if (avatarShape instanceof OvalShape)
                canvas.drawOval(rect, borderPaint);
            else
                canvas.drawRect(rect, borderPaint);
        }
        int width = bounds.width();
        int height = bounds.height();
        // Half the smaller side: a 96 by 64 avatar uses 32 px text.
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // Ascent is negative and descent positive, so subtracting their mean puts the glyphs'
        // vertical centre at the middle instead of the baseline.
        canvas.drawText(text, width / 2f, height / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        // textPaint is separate from the shape's paint, so it is faded here; borderPaint is left
        // unchanged.
        textPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }
}
