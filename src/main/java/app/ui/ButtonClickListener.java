/*
 * Handles a dialog button click chosen by a fixed index: every click first calls the owner's
 * run(), then index 1 passes "no" and any index other than 0 or 1 passes "mid" to the owner's
 * callback.
 */
package app.ui;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final int index;


    public final InputDialogFragment owner;

    public ButtonClickListener(InputDialogFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                owner.run();
            }
            return;
            case 1: {
                owner.run();
                owner.callback.onSuccess("no");
            }
            return;
            default: {
                owner.run();
                owner.callback.onSuccess("mid");
            }
            return;
        }
    }
}
