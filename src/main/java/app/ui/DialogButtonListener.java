/*
 * Handles the confirm dialog buttons. Every kind first calls owner.run() to close the page. After
 * that, kind 1 reports "no" and any kind other than 0 or 1 reports "mid" to owner.listener, while
 * kind 0 reports nothing.
 */
package app.ui;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {

    public final int kind;
   public final ConfirmDialogFragment owner;

   public DialogButtonListener(ConfirmDialogFragment owner,int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:{
                owner.run();
                return;
            }
            case 1: {
                owner.run();
                owner.listener.onSuccess("no");
                return;
            }
            default: {
                owner.run();
                owner.listener.onSuccess("mid");
                break;
            }
        }
    }

}
