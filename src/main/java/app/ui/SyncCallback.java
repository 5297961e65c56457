package app.ui;

import app.util.Logger;

import app.animation.VipManager;

import com.fenvilia.lingxi.R;

import model.RequestCallback;

import app.data.DialogHelper;

public final class SyncCallback implements RequestCallback {
    public final AccountActivity fragment;

    public SyncCallback(AccountActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String... s) {
        Logger.checkNotNullParameter(s, "s");
        DialogHelper.showActivityToast(this.fragment.activity, this.fragment.getString(R.string.code_changed));
        this.fragment.handler.sendEmptyMessage(3);
        (new VipManager()).verifyLogin(this.fragment.activity);
    }

    @Override
    public void onFailure(String... s) {
        Logger.checkNotNullParameter(s, "s");
        // Only the first string is shown; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        DialogHelper.showActivityToast(this.fragment.activity, s[0]);
        this.fragment.handler.sendEmptyMessage(3);
    }
}
