/*
 * A bitmap drawable whose draw method only forwards to the delegate, when one is set. Both mode
 * values behave the same way.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends BitmapDrawable {
    /**
     * Public and mutable; while it is null, draw paints nothing.
     */
    public Drawable delegate;
    public final int mode;

    public DelegatingDrawable(int mode) {
        this.mode = mode;
    }

    @Override
    public void draw(Canvas canvas) {
        switch (mode) {
            case 0:
                if (delegate != null) {
                    delegate.draw(canvas);
                }
                return;
            case 1:
            default:
                if (delegate != null) {
                    delegate.draw(canvas);
                }
        }
    }
}
