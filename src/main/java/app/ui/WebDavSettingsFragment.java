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
    public SharedPrefsEditor settings;

    @SuppressLint({"HandlerLeak"})
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                int i = msg.what;
                // 4 shows the success toast and 5 shows the webdav_code toast. 10 shows the
                // cannot-connect toast and then also the config_failed toast from the catch. Any
                // other value is ignored.
                if (i != 4) {
                    if (i != 5) {
                        if (i == 10) {
                            WebDavSettingsFragment fragment = WebDavSettingsFragment.this;
                            int zero = WebDavSettingsFragment.ZERO;
                            DialogHelper.showActivityToast(fragment.activity, fragment.getString(R.string.cant_connect_server));
                            Objects.requireNonNull(WebDavSettingsFragment.this);
                            // the resulting NullPointerException is caught below and shows the failure toast as well
                            throw null;
                        }
                    } else {
                        WebDavSettingsFragment fragment = WebDavSettingsFragment.this;
                        int zero = WebDavSettingsFragment.ZERO;
                        DialogHelper.showActivityToast(fragment.activity, fragment.getString(R.string.webdav_code));
                    }
                } else {
                    WebDavSettingsFragment fragment = WebDavSettingsFragment.this;
                    int zero = WebDavSettingsFragment.ZERO;
                    DialogHelper.showActivityToast(fragment.activity, fragment.getString(R.string.webdav_config_succ));
                }
            } catch (Exception e) {
                DialogHelper.showToastResource(R.string.config_failed);
            }
        }
    };

    @Override
    public void run() {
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
        // Fields are filled from the "libvSettings" store. Missing or null strings show as empty
        // text.
        settings = new SharedPrefsEditor(activity, "libvSettings");
        String stringValue = settings.preferences.getString("web_name", "");
        if (stringValue == null) {
            stringValue = "";
        }
        String stringValue2 = settings.preferences.getString("web_pass", "");
        if (stringValue2 == null) {
            stringValue2 = "";
        }
        String stringValue3 = settings.preferences.getString("web_url", "");
        if (stringValue3 == null) {
            stringValue3 = "";
        }
        webNameEdit = rootView.findViewById(R.id.input_web_name);
        webNameEdit.setText(stringValue);
        webPassEdit = rootView.findViewById(R.id.input_web_pass);
        webPassEdit.setText(stringValue2);
        webUrlEdit = rootView.findViewById(R.id.input_web_url);
        webUrlEdit.setText(stringValue3);
        CheckBox checkBox = rootView.findViewById(R.id.webdav_check);
        // Reflects the "webdav" flag, which WebDavCheckThread resets to false when a connection
        // fails.
        checkBox.setChecked(settings.preferences.getBoolean("webdav", false));
        checkBox.setOnCheckedChangeListener(new CompoundButtonCheckListener(this));
        rootView.findViewById(R.id.webdav_config_save).setOnClickListener(new NavClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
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
