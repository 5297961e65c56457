package app.ui;

import app.util.Logger;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;

import model.RequestCallback;

import app.data.DialogHelper;

import kotlin.jvm.internal.Ref;

/**
 * Handles the result of an email update. Success stores the holder's value on the user; both
 * outcomes post message 3 to the fragment's handler.
 */
public final class UpdateEmailCallback implements RequestCallback {
    public final LibvUser user;

    public final Ref.ObjectRef<String> emailHolder;

    public final AccountActivity fragment;

    public UpdateEmailCallback(LibvUser user, Ref.ObjectRef<String> emailHolder, AccountActivity fragment) {
        this.user = user;
        this.emailHolder = emailHolder;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String... s) {
        Logger.checkNotNullParameter(s, "s");
        // The holder is read when the result arrives, so the email set is whatever it holds at
        // that moment.
        this.user.setEmail(this.emailHolder.element);
        DialogHelper.showToastMessage(this.fragment.getString(R.string.profile_updated));
        this.fragment.handler.sendEmptyMessage(3);
    }

    @Override
    public void onFailure(String... s) {
        Logger.checkNotNullParameter(s, "s");
        DialogHelper.showToastMessage("error");
        this.fragment.handler.sendEmptyMessage(3);
    }
}
