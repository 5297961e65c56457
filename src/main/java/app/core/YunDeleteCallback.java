/*
 * Handles the result of a cloud page delete started from a MarkDetailFragment. Both outcomes
 * switch to the activity's UI thread, since the request callback may arrive on a worker thread and
 * fragment and toast work belongs on the main thread. On success it dismisses the progress, shows
 * the file_delete_success toast, posts an event and pops the fragment. On failure a TaskRunnable
 * built from this callback runs instead.
 */
package app.core;

import model.RequestCallback;

import app.text.TextBuilder;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.R;

import app.sync.MessageBundle;

import app.data.DialogHelper;

import app.ui.MarkDetailFragment;

import app.markdown.list.TaskRunnable;

import org.greenrobot.eventbus.EventBus;

public class YunDeleteCallback implements RequestCallback {
    public final MarkDetailPresenter presenter;
    public final AppCompatActivity activity;

    public YunDeleteCallback(MarkDetailPresenter presenter, AppCompatActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String... su) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MarkDetailFragment) presenter.view).dismissProgress();
                MarkDetailFragment fragment = (MarkDetailFragment) presenter.view;
                DialogHelper.showToastMessage(fragment.getResources().
                        getString(R.string.file_delete_success));
                // Other screens learn of the deletion through a YunFileDelete event that carries
                // the list position as text.
                EventBus.getDefault().post(new MessageBundle
                        ("YunFileDelete", TextBuilder.of("").append(
                                fragment.position).toString()));
                // Popping comes last, after the fragment's resources and position have already
                // been read.
                fragment.getParentFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onFailure(String... s) {
        activity.runOnUiThread(new TaskRunnable(this));
    }

}
