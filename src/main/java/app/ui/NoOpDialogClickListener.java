/*
 * Dialog click handler that does nothing on click and discards the AppState passed in.
 */
package app.ui;

import android.content.DialogInterface;

/** 空点击监听 */
public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
  public NoOpDialogClickListener(AppState owner) {
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
