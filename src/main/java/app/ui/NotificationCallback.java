/*
 * Mirrors the SyncState loading and backup flags as notifications: turning a flag on shows one,
 * and turning it off cancels it. Loading uses id 10 and backup uses id 11, and each show is paired
 * with a cancel of the same id. When loading ends, the fragment's columnCount and stopLoading are
 * reset and a TaskRunnable is posted to the UI thread. Each step has its own try, so a failing
 * notification call does not skip the steps after it.
 */
package app.ui;

import app.text.TextBuilder;

import app.util.Logger;

import android.app.NotificationManager;
import android.content.Context;

import app.markdown.list.TaskRunnable;
import app.sync.SyncState;

import com.fenvilia.lingxi.R;

public class NotificationCallback implements SyncState.StateListener
{

    public final MarkFragment owner;

    public NotificationCallback(MarkFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            try {
                // getString needs the fragment attached; a failure here is only logged.
                NotificationHelper.showNotification(this.owner.activity, this.owner.getString(R.string.title_user_data_loading), 10);
            } catch (Exception e) {
                Logger.log(TextBuilder.of("notification 错误:").append(e.getMessage()).toString(), "s");
            }
        } else {
            MarkFragment fragment = this.owner;
            // These are the per-pull fields that MarkQueryCallback reads, cleared so the next pull
            // starts from zero.
            fragment.columnCount = 0;
            fragment.stopLoading = false;
            try {
                Context context = fragment.activity;
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10);
            } catch (Exception e) {
                Logger.log(TextBuilder.of("notification 错误:").append(e.getMessage()).toString(), "s");
            }

            try {
                this.owner.activity.runOnUiThread(new TaskRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackupChanged(boolean isBackingUp) {
        if (isBackingUp) {
            try {
                NotificationHelper.showNotification(this.owner.activity, this.owner.getString(R.string.uploading_data_alert), 11);
            } catch (Exception e) {
                Logger.log(TextBuilder.of("notification 错误:").append(e.getMessage()).toString(), "s");
            }
        } else {
            try {
                Context context = this.owner.activity;
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(11);
            } catch (Exception e) {
                Logger.log(TextBuilder.of("notification 错误:").append(e.getMessage()).toString(), "s");
            }
        }
    }
}
