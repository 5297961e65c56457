/*
 * Routes a click on one of the owner dialog's buttons. Every action first calls owner.run(), then
 * action 1 reports "ok", action 2 "no" and any other non-zero value "mid" to the owner's callback,
 * while action 0 reports nothing.
 */
package app.ui;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int action; 
    public final OptionDialogFragment owner;

  public DialogClickListener(OptionDialogFragment owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override 
  public final void onClick(View view) {

    switch (action) {
    case 0 : {
        this.owner.run();
        return;
    }
    case 1 : {
        this.owner.run();
        this.owner.callback.onSuccess("ok");
        return;
    }
    case 2 : {
        this.owner.run();
        this.owner.callback.onSuccess("no");
        return;
    }
    default: {
        this.owner.run();
        this.owner.callback.onSuccess("mid");
        return;
    }

    }
   
  }
}
