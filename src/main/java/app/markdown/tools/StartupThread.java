/*
 * Registers the given activity as a subscriber on the default EventBus from a background thread,
 * checking first so that an activity already registered is not registered again.
 */
package app.markdown.tools;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

public final class StartupThread extends Thread {
    public final AppCompatActivity activity;

    public StartupThread(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        super.run();
        if (!EventBus.getDefault().isRegistered(this.activity)) {
            EventBus.getDefault().register(this.activity);
        }
    }
}
