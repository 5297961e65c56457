/*
 * Closes the dialog on any button click, whatever which holds; it has no fields, so one instance
 * can be reused.
 */
package app.data;

import app.util.Logger;

import android.content.DialogInterface;

/**
 * 仅调用 dialog.dismiss() 的按钮监听器
 */
public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }
}
