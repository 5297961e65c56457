/*
 * Settings page for WebDAV. initToolbar loads the saved name, password and URL from the
 * libvSettings store into three fields, shows the stored webdav flag in a checkbox, and attaches
 * the checkbox and save-button listeners. WebDavCheckThread reports back through messageHandler,
 * whose codes 4, 5 and 10 each show a toast, and a successful check also posts run(), which pops
 * this page off the back stack. While attached, the fragment registers itself as the host
 * activity's back-press handler.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import java.util.Objects;

import app.animation.SharedPrefsEditor;

import app.core.Task;

import app.markdown.list.CompoundButtonCheckListener;

import app.markdown.tools.AppSettings;

import app.page.BaseImmersiveFragment;
import app.page.NavClickListener;

import app.data.DialogHelper;

public class WebDavSettingsFragment extends BaseImmersiveFragment implements Task {
    public static final int ZERO = 0;

    public EditText webNameEdit;
    public EditText webPassEdit;
    public EditText webUrlEdit;
    /**
     * Opened in initToolbar, and WebDavCheckThread writes through its editor, so initToolbar must
     * run before a check starts.
     */
    public SharedPrefsEditor settings;

    @SuppressLint({"HandlerLeak"})
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                int i = msg.what;
                // Codes other than 4, 5 and 10 show nothing.
                if (i != 4) {
                    if (i != 5) {
                        if (i == 10) {
                            DialogHelper.showActivityToast(WebDavSettingsFragment.this.activity, getString(R.string.cant_connect_server));
                            Objects.requireNonNull(WebDavSettingsFragment.this);
                            // the resulting NullPointerException is caught below and shows the failure toast as well
                            throw null;
                        }
                    } else {
                        DialogHelper.showActivityToast(WebDavSettingsFragment.this.activity, getString(R.string.webdav_code));
                    }
                } else {
                    DialogHelper.showActivityToast(WebDavSettingsFragment.this.activity, getString(R.string.webdav_config_succ));
                }
            } catch (Exception e) {
                // Any exception while a message is handled falls back to the generic config-failed
                // toast.
                DialogHelper.showToastResource(R.string.config_failed);
            }
        }
    };

    @Override
    public void run() {
        // Pops the top back-stack entry, which closes this page after a non-empty WebDAV listing.
        this.activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void initToolbar() {
        title = getString(R.string.webdav_settings);
        super.initToolbar();
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }
        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.back, activity, AppSettings.deepText));
        settings = new SharedPrefsEditor(activity, "libvSettings");
        // Each value falls back to an empty string, so the fields never receive null.
        String webName = settings.preferences.getString("web_name", "");
        if (webName == null) {
            webName = "";
        }
        String webPass = settings.preferences.getString("web_pass", "");
        if (webPass == null) {
            webPass = "";
        }
        String webUrl = settings.preferences.getString("web_url", "");
        if (webUrl == null) {
            webUrl = "";
        }
        webNameEdit = rootView.findViewById(R.id.input_web_name);
        webNameEdit.setText(webName);
        webPassEdit = rootView.findViewById(R.id.input_web_pass);
        webPassEdit.setText(webPass);
        webUrlEdit = rootView.findViewById(R.id.input_web_url);
        webUrlEdit.setText(webUrl);
        CheckBox checkBox = rootView.findViewById(R.id.webdav_check);
        checkBox.setChecked(settings.preferences.getBoolean("webdav", false));
        checkBox.setOnCheckedChangeListener(new CompoundButtonCheckListener(this));
        rootView.findViewById(R.id.webdav_config_save).setOnClickListener(new NavClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
        // After attaching, back presses are routed to this fragment as a Task. onDetach clears the
        // callback and the flag, so the activity handles back on its own again.
        super.onAttach(context);
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.webdav_settings;
    }
}
