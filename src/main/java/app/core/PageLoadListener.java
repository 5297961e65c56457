/*
 * Listener for two outcomes that carry no data: onSuccess or onFailure.
 */
package app.core;

public interface PageLoadListener {

    void onSuccess();

    void onFailure();

}
