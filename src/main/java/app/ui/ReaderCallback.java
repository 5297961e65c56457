package app.ui;

/**
 * Login callbacks. onLoading and onLoadingEnd show and hide the progress, onMessage shows a
 * message, and onLoggedIn receives the session code of a successful login.
 */
public interface ReaderCallback {
        void onLoading();
        void onMessage(String message);
        void onLoadingEnd();
        void onLoggedIn(String code);
    }
