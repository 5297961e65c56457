/*
 * LRU map for MemoryCache entries whose capacity counts each entry's stored size, not the number
 * of entries.
 */
package image;

import android.util.LruCache;

public class SizeLimitedLruCache extends LruCache<String, MemoryCache.Entry> {
    public SizeLimitedLruCache(MemoryCache cache, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, MemoryCache.Entry value) {
        return value.size;
    }
}
