/*
 * RequestCallback that takes a PageSaveTask at construction but keeps no reference to it.
 */
package app.sync;

import model.RequestCallback;

/**
 * 空实现
 */
public class NoopListener implements RequestCallback {

    public NoopListener(PageSaveTask task) {
    }

    @Override
    public void onFailure(String... params) {
    }

    @Override
    public void onSuccess(String... params) {
    }
}
