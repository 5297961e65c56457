/*
 * Dialog click handler that ignores every click and does not keep its owner argument.
 */
package app.ui;

import android.content.DialogInterface;

/** 空点击监听 */
public class NoOpClickListener implements DialogInterface.OnClickListener {
  public NoOpClickListener(AppState owner) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }

}
