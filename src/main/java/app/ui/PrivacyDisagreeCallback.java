package app.ui;

import com.fenvilia.lingxi.view.MainActivity;

import model.RequestCallback;

/**
 * loadMarkdown records isAgree as true. reloadPage records false and finishes MainActivity.
 */
public final class PrivacyDisagreeCallback implements RequestCallback {
    public final MainActivity activity;

    public PrivacyDisagreeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMarkdown(String... strArr) {
        activity.settings.editor.putBoolean("isAgree", true);
        activity.settings.editor.commit();
    }

    @Override
    public void reloadPage(String... strArr) {
        MainActivity mainActivity = activity;
        mainActivity.settings.editor.putBoolean("isAgree", false);
        mainActivity.settings.editor.commit();
        mainActivity.finish();
    }
}
