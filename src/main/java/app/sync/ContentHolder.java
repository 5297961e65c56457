/*
 * Wraps one public, mutable text string that the constructor sets.
 */
package app.sync;

public final class ContentHolder {
    public String text;

    public ContentHolder(String text) {
        this.text = text;
    }
}
