/*
 * Shows the string resource messageId as a long Toast in the host FileSaveTask's context. Post it
 * to a thread that has a Looper.
 */
package app.animation;

import android.widget.Toast;

public class ToastRunnable implements Runnable {

    public final FileSaveTask host;
    public final int messageId;

    public ToastRunnable(FileSaveTask host, int messageId) {
        this.host = host;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        Toast.makeText(host.context, messageId, Toast.LENGTH_LONG).show();
    }

}
