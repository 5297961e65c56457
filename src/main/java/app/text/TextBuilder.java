/*
 * Appends each part in order: a null part appends "null", and no parts give an empty builder that
 * can still be appended to.
 */
package app.text;

/** Starts a StringBuilder holding the given parts, joined in order. */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder of(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
