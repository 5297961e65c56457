/*
 * Static helpers that throw NullPointerException with a message naming the null value, compare or
 * join values with null allowed, and write debug log lines.
 */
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

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal. For a non-null first, the result is first.equals(second).
        return first == null ? second == null : first.equals(second);
    }

    public static String stringPlus(String text, Object value) {
        // A null value is joined as "null", so stringPlus("a", null) gives "anull".
        return text + value;
    }

    public static void log(Object message) {
        log(message, TAG);
    }

    public static void log(Object message, Object tag) {
        // String.valueOf turns a null message or tag into "null", so neither argument reaches
        // Log.d as null.
        Log.d(String.valueOf(tag), String.valueOf(message));
    }
}
