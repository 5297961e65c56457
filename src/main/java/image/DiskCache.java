/*
 * Builds an HTTP client whose responses are cached on disk in a picasso-cache folder under the app
 * cache directory. The cache size is 2% of that volume's total space, kept between 5 and 50 MiB.
 */
package image;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Wrap class for okhttp3 OkHttpClient to get a disk cache
 */
public final class DiskCache implements Downloader {
    public final Call.Factory client;

    public DiskCache(Context context) {
        StringBuilder keyBuilder = SyncRequest.keyBuilder;
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // This 5 MiB default remains when StatFs throws IllegalArgumentException for the path.
        long size = 5 * 1024 * 1024;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // Total space, not free space: a 64 GiB volume gives about 1.3 GiB, which is clamped
            // to 50 MiB; a 100 MiB volume gives 2 MiB, which is raised to 5 MiB.
            long available =
                    (statFs.getBlockCountLong() * statFs.getBlockSizeLong());
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        size = Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);

        this.client = new
                OkHttpClient.Builder().cache(new Cache(cacheDir, size)).build();
        ((OkHttpClient) this.client).cache();
    }
}
