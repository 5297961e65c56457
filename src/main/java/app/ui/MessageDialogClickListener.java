/*
 * Dispatches button clicks of a MessageDialogFragment by a fixed action number. It closes the
 * dialog and, for actions above 1, reports a result to the dialog's listener.
 */
package app.ui;

import android.view.View;

/**
 * Button handler for MessageDialogFragment. Every action first calls run(). Actions 0 and 1 only
 * close. Action 2 then reports "ok", and any other value reports "no".
 */
public final class MessageDialogClickListener implements View.OnClickListener {
    public final int action; public final MessageDialogFragment target;
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                this.target.run();
                return;
            }
            case 1: {
                this.target.run();
                return;
            }
            case 2: {
                this.target.run();
                // run() comes first, so the listener hears the answer only after the close has
                // been requested. For example, action 7 reaches default and reports "no".
                this.target.listener.onSuccess("ok");
                return;
            }
            default: {
                this.target.run();
                this.target.listener.onSuccess("no");
            }
        }
    }

    public MessageDialogClickListener(MessageDialogFragment messageDialogFragment, int action) {
        this.action = action;
        this.target = messageDialogFragment;
    }
}
