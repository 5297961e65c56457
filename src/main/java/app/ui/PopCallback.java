/*
 * Ends a request started by RegisterFragment. Both outcomes show a toast and send message 2 to the
 * fragment's handler, and success also pops the back stack.
 */
package app.ui;

import app.util.Logger;

import app.data.DialogHelper;

import model.RequestCallback;

import com.fenvilia.lingxi.R;

public final class PopCallback implements RequestCallback
{
    public final RegisterFragment fragment;

    public PopCallback(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override
    public void onSuccess(String... s) {
        Logger.log(s, "s");
        DialogHelper.showActivityToast(this.fragment.activity, this.fragment.getResources().getString(R.string.pop_new_text));
        this.fragment.handler.sendEmptyMessage(2);
        this.fragment.activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onFailure(String... s) {
        Logger.log(s, "s");
        // The first string is the toast text, so a failure with no arguments throws
        // ArrayIndexOutOfBoundsException.
        DialogHelper.showActivityToast(this.fragment.activity, s[0]);
        this.fragment.handler.sendEmptyMessage(2);
    }
}
