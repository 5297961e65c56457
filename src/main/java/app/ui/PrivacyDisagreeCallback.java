/*
 * Stores the answer given in the privacy sheet that PrivacyConsentCallback opens. The string
 * arguments are not read.
 */
package app.ui;

import com.fenvilia.lingxi.view.MainActivity;

import model.RequestCallback;

/**
 * onSuccess records isAgree as true. onFailure records false and finishes MainActivity.
 */
public final class PrivacyDisagreeCallback implements RequestCallback {
    public final MainActivity activity;

    public PrivacyDisagreeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String... strArr) {
        activity.settings.editor.putBoolean("isAgree", true);
        // Each putBoolean is followed straight away by commit. On success the activity stays open.
        activity.settings.editor.commit();
    }

    @Override
    public void onFailure(String... strArr) {
        activity.settings.editor.putBoolean("isAgree", false);
        activity.settings.editor.commit();
        // On failure the flag is committed before finish closes MainActivity.
        activity.finish();
    }
}
