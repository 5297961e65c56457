/*
 * Draws an image span so that the drawable sits vertically centred between the line's top and
 * bottom. Both mode values run the same drawing steps.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public final int mode;

    public CenteredImageSpan(Drawable drawable, int mode) {
        super(drawable);
        this.mode = mode;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        switch (mode) {
            case 0:
                Drawable b = getDrawable();
                // Save and restore keep this translation from shifting whatever the canvas draws
                // next.
                canvas.save();
                // The offset is half the space left below the drawable's bottom bound, plus top.
                // For example, top 0, bottom 40 and a drawable bottom of 20 give a y of 10.
                // Integer division drops an odd remainder.
                canvas.translate(x, ((bottom - top - b.getBounds().bottom) / 2) + top);
                b.draw(canvas);
                canvas.restore();
                break;
            case 1:
            default:
                b = getDrawable();
                canvas.save();
                canvas.translate(x, ((bottom - top - b.getBounds().bottom) / 2) + top);
                b.draw(canvas);
                canvas.restore();
                break;
            }
    }
}
