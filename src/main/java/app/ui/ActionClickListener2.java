package app.ui;

import android.view.View;

/**
 * Button handler for MessageDialogFragment. Every action first calls run(). Actions 0 and 1 only
 * close. Action 2 then reports "ok", and any other value reports "no".
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int action; public final MessageDialogFragment target;
    @Override
    public final void onClick(View view0) {
        switch (this.action) {
            case 0: {
                MessageDialogFragment mBFr = this.target;
                mBFr.run();
                return;
            }
            case 1: {
                MessageDialogFragment mBFr = this.target;
                mBFr.run();
                return;
            }
            case 2: {
                MessageDialogFragment mBFr = this.target;
                mBFr.run();
                mBFr.listener.onSuccess("ok");
                return;
            }
            default: {
                MessageDialogFragment mBFr = this.target;
                mBFr.run();
                mBFr.listener.onSuccess("no");
            }
        }
    }

    public ActionClickListener2(MessageDialogFragment messageDialogFragment, int n) {
        this.action = n;
        this.target = messageDialogFragment;
    }
}
