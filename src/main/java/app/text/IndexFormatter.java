/*
 * Plain string concatenation, so format("#", 3) gives "#3", and a null prefix or value shows as
 * "null".
 */
package app.text;

/** Joins a prefix and a value into one string. */
public final class IndexFormatter {
    private IndexFormatter() {
    }

    public static String format(String prefix, Object value) {
        return prefix + value;
    }
}
