/*
 * When run, shows a save-result toast on the owner's activity: mode 0 shows the save-failed text
 * and any other mode shows the save tip.
 */
package app.ui;

import app.util.Logger;

import com.fenvilia.lingxi.R;

import app.data.DialogHelper;

public final class ToastRunnable implements Runnable {
    /**
     * Only 0 is singled out; every other value, negative ones included, counts as success.
     */
    public final int mode; 
    public final EditorHost owner; 
  public ToastRunnable(EditorHost owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }
  @Override 
  public final void run() {
    switch (mode) {
      case 0: {
            Logger.checkNotNullParameter(owner, "this$0");
            DialogHelper.showActivityToast(owner.activity, owner.activity.getString(R.string.save_failed_toast));
            return;  
      }

      default: {
          Logger.checkNotNullParameter(owner, "this$0");
          DialogHelper.showActivityToast(owner.activity, owner.activity.getString(R.string.save_tip));
          return;
      }
    }
  }
}
