/*
 * Builds the account screen: initToolbar styles the toolbar, finds the four input fields, fills
 * username and email from a fresh LibvUser, and wires the three buttons to ProfileSaveListener
 * with action codes 0, 1 and 2. The handler drives the screen's progress dialog. A message with
 * what 1 creates and shows a non-cancelable dialog, and a later message with what 3 dismisses that
 * same dialog, so the two must arrive in that order.
 */
package app.ui;

import app.util.Logger;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.page.BaseImmersiveFragment;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;

import app.markdown.tools.AppSettings;

import app.page.NavClickListener;

import app.data.DialogHelper;

/**
 * Account screen with three buttons. All three share one LibvUser instance and differ only by the
 * action code passed to ProfileSaveListener.
 */
public final class AccountActivity extends BaseImmersiveFragment {
    public EditText codeEdit;
    public EditText emailEdit;
    public EditText serverEdit;

    public EditText usernameEdit;
    /**
     * handleMessage acts only on what 1 and what 3, so a message carrying this code is ignored.
     */
    public static final int DEFAULT_WHAT = 0;
    public final int SHOW_PROGRESS_WHAT = 1;
    /**
     * Null until the first what 1 message creates it, then kept so that a following what 3 message
     * can dismiss it.
     */
    public ProgressDialog progressDialog;
    @SuppressLint({"HandlerLeak"})
    public final Handler handler = new Handler() {
        @Override 
        public void handleMessage(Message msg) {
            Logger.checkNotNullParameter(msg, "msg");
            int what = msg.what;
            if (what == AccountActivity.this.SHOW_PROGRESS_WHAT) {
                AccountActivity.this.progressDialog = new ProgressDialog(AccountActivity.this.activity);
                ProgressDialog progressDialog = AccountActivity.this.progressDialog;
                Logger.checkNotNull(progressDialog);
                progressDialog.setTitle(AccountActivity.this.getString(R.string.account_progress_title));
                // The dialog cannot be closed with back; only a what 3 message removes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                return;
            }
            // Dismisses the dialog made by the last what 1 message; with no earlier what 1 the
            // field is still null at this point.
            if (what == 3) {
                ProgressDialog progressDialog = AccountActivity.this.progressDialog;
                Logger.checkNotNull(progressDialog);
                progressDialog.dismiss();
            }
        }
    };

    @Override 
    public void initToolbar() {
        title = getString(R.string.account_title);
        super.initToolbar();
        // With deepText set the title is drawn black, and the back icon below is tinted through
        // the same flag.
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(Color.BLACK);
        }
        AppCompatActivity appCompatActivity = this.activity;
        Logger.checkNotNullExpressionValue(appCompatActivity, "context");
        this.toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.back, appCompatActivity, AppSettings.deepText));
        this.toolbar.setNavigationOnClickListener(new NavClickListener(this));

        Button buttonAccount = this.rootView.findViewById(R.id.send_code_btn);
        Button buttonActive = this.rootView.findViewById(R.id.active_btn);
        Button buttonLogin = this.rootView.findViewById(R.id.login_btn);
        this.usernameEdit = this.rootView.findViewById(R.id.accont_name);
        // The fresh LibvUser supplies the username and email shown in the fields, while serverEdit
        // and codeEdit start out empty.
        LibvUser user = new LibvUser();
        String username = user.getUsername();
        String email = user.getEmail();
        Logger.checkNotNull(this.usernameEdit);
        this.usernameEdit.setText(username);
        this.emailEdit = this.rootView.findViewById(R.id.email_sign_in_button);
        Logger.checkNotNull(this.emailEdit);
        this.emailEdit.setText(email);
        this.serverEdit = this.rootView.findViewById(R.id.server_edit);
        this.codeEdit = this.rootView.findViewById(R.id.code_edit);
  
       // All four fields are assigned before the listeners are attached, so a click never finds
       // them unset.
       buttonAccount.setOnClickListener(new ProfileSaveListener(this, user, 0));
       buttonActive.setOnClickListener(new ProfileSaveListener(this, user, 1));
       buttonLogin.setOnClickListener(new ProfileSaveListener(this, user, 2));
    }

    @Override 
    public int getLayoutId() {
        return R.layout.fragment_account;
    }
}
