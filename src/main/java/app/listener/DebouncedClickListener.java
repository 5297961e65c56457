/*
 * Shares one static click time across every instance and toasts when two clicks come less than
 * 1000 ms apart, for example at 5000 and 5800 ms.
 */
package app.listener;

import android.view.View;

import app.data.DialogHelper;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static long lastClickTime;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            DialogHelper.showToastMessage("👻\n二零二零点五");
        }
        lastClickTime = clickTime;
    }
}
