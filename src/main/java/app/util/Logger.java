package app.util;

import android.util.Log;

/** Null checks with the meaning of Kotlin's Intrinsics, string joins, and a log that never throws. */
public final class Logger {
    private static final String TAG = "Lingxi";

    private Logger() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static String concat(String text, Object value) {
        String joined = text + value;
        Log.d(TAG, joined);
        return joined;
    }
}
