/*
 * In-memory bitmap cache: an LRU map from key to Entry whose capacity, in bytes, is a seventh of
 * the memory class the platform reports for the app.
 */
package image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class MemoryCache implements ImageCache {
    public final LruCache<String, Entry> cache;

    public MemoryCache(Context context) {
        StringBuilder keyBuilder = SyncRequest.keyBuilder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With the large-heap manifest flag the larger memory class is used; for example, 256 MB
        // gives 256 × 1048576 / 7 = 38347922 bytes.
        final boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;

        // A seventh of the app's memory class, in bytes.
        final int size = (int) ((largeHeap ? activityManager.getLargeMemoryClass()
                : activityManager.getMemoryClass()) * 1048576L / 7L);

        this.cache = new SizeLimitedLruCache(this, size);
    }

    public static final class Entry {
        public final Bitmap bitmap;
        /**
         * The weight counted against the cache capacity by SizeLimitedLruCache.sizeOf.
         */
        public final int size;

        public Entry(Bitmap bitmap, int size) {
            this.bitmap = bitmap;
            this.size = size;
        }
    }
}
