/*
 * Runs when a username-change request ends and reports the result with a toast.
 */
package app.ui;

import app.util.Logger;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;

import model.RequestCallback;

import app.data.DialogHelper;

import kotlin.jvm.internal.Ref;

/**
 * Handles the result of a username update. Success stores the holder's value on the user; both
 * outcomes post message 3 to the owner's handler.
 */
public final class UpdateUsernameCallback implements RequestCallback {
    public final LibvUser user;

    /**
     * A shared reference read only in onSuccess, so the user gets whatever value it holds when the
     * request succeeds, not the value it held when this callback was built.
     */
    public final Ref.ObjectRef<String> usernameHolder;

    public final AccountActivity owner;

    public UpdateUsernameCallback(LibvUser user, Ref.ObjectRef<String> usernameHolder, AccountActivity owner) {
        this.user = user;
        this.usernameHolder = usernameHolder;
        this.owner = owner;
    }

    @Override
    public void onSuccess(String... s) {
        Logger.checkNotNullParameter(s, "s");
        // The username on the user object is changed only after success, so a failed request
        // leaves the old name in place.
        this.user.setUsername(this.usernameHolder.element);
        DialogHelper.showToastMessage(this.owner.getString(R.string.profile_updated));
        this.owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onFailure(String... s) {
        Logger.checkNotNullParameter(s, "s");
        // The failure strings in s are not shown. The toast is always the fixed text "error".
        DialogHelper.showToastMessage("error");
        this.owner.handler.sendEmptyMessage(3);
    }
}
