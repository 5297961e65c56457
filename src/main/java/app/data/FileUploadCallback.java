package app.data;

import app.util.Logger;

import app.sync.MessageBundle;

import model.RequestCallback;

import org.greenrobot.eventbus.EventBus;

public final class FileUploadCallback implements RequestCallback {
    public final String fileName;

    public FileUploadCallback(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Posts an event typed by fileName together with su[0], so at least one argument is needed.
     * onFailure ignores its arguments.
     */
    @Override
    public void onSuccess(String... su) {
        Logger.checkNotNullParameter(su, "su");
        EventBus eventBus = EventBus.getDefault();
        Logger.checkNotNull(fileName);
        String nowDate = su[0];
        eventBus.post(new MessageBundle(fileName, nowDate));
    }

    @Override
    public void onFailure(String... sa) {
        Logger.checkNotNullParameter(sa, "s");
    }
}
