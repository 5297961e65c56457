/*
 * A RequestCallback for MainActivity's privacy step. The strings passed to either method are not
 * read, and both outcomes act only on the activity and its settings.
 */
package app.ui;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.MainActivity;

import model.RequestCallback;
import app.data.DialogHelper;
import app.markdown.tools.AppSettings;

/**
 * onSuccess shows the privacy sheet and lets PrivacyDisagreeCallback handle its answer.
 * onFailure records refusal and closes the activity.
 */
public final class PrivacyConsentCallback implements RequestCallback {
    public final MainActivity activity;

    public PrivacyConsentCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String... strArr) {
        // The sheet body comes from AppSettings.deepText, and its title from the
        // privacy_sheet_title string.
        DialogHelper.showWebBottomSheet(activity, AppSettings.deepText,
                activity.getString(R.string.privacy_sheet_title), "https://www.notebook.example/privacy.html",
                new PrivacyDisagreeCallback(activity));
    }

    @Override
    public void onFailure(String... strArr) {
        activity.settings.editor.putBoolean("isAgree", false);
        // commit is called before finish, so the false flag is written while the activity is still
        // open.
        activity.settings.editor.commit();
        activity.finish();
    }
}
