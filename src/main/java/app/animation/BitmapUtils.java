/*
 * Wraps BitmapFactory.decodeResource with the context's resources at full size; nothing is cached,
 * so each call decodes again, and the result is null when the resource cannot be decoded.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the bitmaps the picker screens show before the user has chosen an image.
 */
public class BitmapUtils {

    /**
     * Decodes a bitmap resource (e.g. R.drawable.def_bg).
     */
    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
