package model;

/** One result callback: success on the primary method, failure on the secondary. */
public interface RequestCallback {
    void loadMarkdown(String... values);

    default void reloadPage(String... values) {
    }
}
