/*
 * Reports the outcome of a request to the user in an AccountActivity. Both outcomes show a toast
 * and send message 3 to the owner's handler. Only success also calls VipManager.verifyLogin on the
 * activity.
 */
package app.ui;

import app.util.Logger;

import app.animation.VipManager;

import com.fenvilia.lingxi.R;

import model.RequestCallback;

import app.data.DialogHelper;

public final class SyncCallback implements RequestCallback {
    public final AccountActivity owner;

    public SyncCallback(AccountActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String... s) {
        Logger.checkNotNullParameter(s, "s");
        DialogHelper.showActivityToast(this.owner.activity, this.owner.getString(R.string.code_changed));
        this.owner.handler.sendEmptyMessage(3);
        (new VipManager()).verifyLogin(this.owner.activity);
    }

    @Override
    public void onFailure(String... s) {
        Logger.checkNotNullParameter(s, "s");
        // Only s[0] is shown, so failures must pass at least one string. An empty array throws
        // ArrayIndexOutOfBoundsException here.
        DialogHelper.showActivityToast(this.owner.activity, s[0]);
        this.owner.handler.sendEmptyMessage(3);
    }
}
