/*
 * Keeps nothing for reuse: both get methods allocate a fresh bitmap on each call, and putBitmap
 * recycles the bitmap it receives. The trim and clear methods do nothing because no bitmaps are
 * held.
 */
package app.pool;

import android.graphics.Bitmap;

public class SimpleBitmapPool implements BitmapPool {

    public SimpleBitmapPool() {
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void putBitmap(Bitmap bitmap) {
        // After recycle, the caller must not draw or reuse this bitmap.
        bitmap.recycle();
    }
}
