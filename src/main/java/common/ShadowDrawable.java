/*
 * Draws a filled shape inset from its bounds by the shadow radius, using one anti-aliased paint
 * whose colour starts white. The setters only store shape, corner and shadow values, and draw()
 * reads them on each call. The shadow colour is kept and returned here but never applied to the
 * paint. Whoever sets a shadow layer on the paint from getPaint must therefore use it. Alpha and
 * colour filter go straight to that same paint.
 */
package common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A white shape (type 0: rectangle, 1: rounded rectangle) drawn inside its bounds with room for
 * the shadow layer set on its paint. The view needs a software layer for the shadow to show.
 */
public class ShadowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only 1 selects a rounded rectangle; any other value, including the default 0, draws a plain
     * rectangle.
     */
    private int shapeType;
    private int cornerRadius;
    private int shadowRadius;
    private int shadowColor = Color.GRAY;

    public ShadowDrawable() {
        paint.setColor(Color.WHITE);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // Each side shrinks by the shadow radius, e.g. bounds 0..100 with radius 8 draw from 8 to
        // 92, leaving an 8-pixel margin on every side for the shadow to fall into.
        rect.inset(shadowRadius, shadowRadius);
        if (shapeType == 1) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the inset margin and rounded corners leave parts of the
        // bounds undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
