package app.ui;

import app.util.Logger;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.R;

import app.page.BaseToolbarFragment;

import app.data.DialogHelper;

public final class ToastRunnable implements Runnable {
    public final int mode; 
    public final EditorHost owner; 
  public ToastRunnable(EditorHost owner, int action) {
    this.mode = action;
    this.owner = owner;
  }
  @Override 
  public final void run() {
    // Mode 0 shows the save-failed toast; any other mode shows the save tip.
    switch (mode) {
      case 0: {
            BaseToolbarFragment fragment = owner;
            Logger.checkNotNullParameter(fragment, "this$0");
            int timerTool = EditorHost.DEFAULT_FLAG;
            AppCompatActivity activity = fragment.activity;
            DialogHelper.showActivityToast(activity, activity.getString(R.string.save_failed_toast));
            return;  
      }

      default: {
          BaseToolbarFragment fragment2 = owner;
          Logger.checkNotNullParameter(fragment2, "this$0");
          int i = EditorHost.DEFAULT_FLAG;
          AppCompatActivity appCompatActivity2 = fragment2.activity;
          DialogHelper.showActivityToast(appCompatActivity2, appCompatActivity2.getString(R.string.save_tip));
          return;
      }
    }
  }
}
