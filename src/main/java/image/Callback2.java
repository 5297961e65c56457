/*
 * Outcome callback for an image load: success, or an error carrying its exception.
 */
package image;

public interface Callback2 {
    void onSuccess();

    void onError(Exception e);
}
