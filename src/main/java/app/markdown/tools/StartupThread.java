package app.markdown.tools;

import androidx.appcompat.app.AppCompatActivity;

import events.MessageBus;

public final class StartupThread extends Thread {
    public final AppCompatActivity activity;

    public StartupThread(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        super.run();
        if (!MessageBus.getInstance().isRegistered(this.activity)) {
            MessageBus.getInstance().register(this.activity);
        }
    }
}
