/*
 * Result callback; only success is required, failure defaults to doing nothing.
 */
package model;

/** One result callback: success on the primary method, failure on the secondary. */
public interface RequestCallback {
    void onSuccess(String... values);

    default void onFailure(String... values) {
    }
}
