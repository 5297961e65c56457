/*
 * Handles a request result for the editor: success shows toast variant 0 on the UI thread and
 * closes the activity, while failure shows variant 1 and leaves it open.
 */
package app.ui;

import model.RequestCallback;

public final class ResultCallback implements RequestCallback {

    public ResultCallback(EditorHost owner) {
        this.owner = owner;
    }

    public final EditorHost owner;

    @Override
    public void onSuccess(String... s) {
        owner.activity.runOnUiThread(new ToastRunnable(owner, 0));
        owner.activity.finish();
    }

    @Override
    public void onFailure(String... s) {
        owner.activity.runOnUiThread(new ToastRunnable(owner, 1));

    }
}
