package app.ui;

/**
 * Loading-state callbacks. onLoaded carries the loaded content and onError carries a message.
 */
public interface ReaderCallback {
        void onLoading();
        void onLoaded(String content);
        void onFailed();
        void onError(String message);
    }
