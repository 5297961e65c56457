package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.animation.SharedPrefsEditor;


import app.markdown.tools.AppSettings;

import app.page.BaseToolbarFragment;

import com.fenvilia.lingxi.widget.MiaDEditView;
import com.yalantis.ucrop.R;

/**
 * Settings screen. It reads two preference files and wires each seek bar and check box to a
 * listener that saves its own change.
 */
public class SettingsFragment extends BaseToolbarFragment {
    public TextView titleSizeLabel;
    public TextView contentSizeLabel;
    public TextView lineSpaceLabel;
    public TextView letterSpaceLabel;
    public EditText titleEdit;
    public MiaDEditView editView;
    public AppSettings styleHelper = AppSettings.getInstance();
    public SharedPrefsEditor prefs;
    public SharedPrefsEditor settingsPrefs;

    @Override
    public int getLayoutId() {
        return 2131492946;
    }

    @Override
    public void initToolbar() {
        // "libvSettings" holds preFirst and syncScoll. "libvText" holds the sizes, the spacing and
        // the other switches.
        settingsPrefs = new SharedPrefsEditor(activity, "libvSettings");
        prefs = new SharedPrefsEditor(activity, "libvText");
        // -1 marks an unset key. The labels then show the fixed defaults 18, 14, 12 and 5, and the
        // bars keep the layout's progress.
        int ts = prefs.preferences.getInt("TitleSize", -1);
        int cs = prefs.preferences.getInt("ContentSize", -1);
        int ls = prefs.preferences.getInt("lineSpace", -1);
        int lts = prefs.preferences.getInt("letterSpace", -1);
        SeekBar title = (SeekBar) rootView.findViewById(R.id.title);
        SeekBar content = (SeekBar) rootView.findViewById(R.id.content);
        SeekBar lineSpace = (SeekBar) rootView.findViewById(2131296613);
        SeekBar letterSpace = (SeekBar) rootView.findViewById(2131296407);
        titleSizeLabel = (TextView) rootView.findViewById(2131296908);
        contentSizeLabel = (TextView) rootView.findViewById(2131296439);
        lineSpaceLabel = (TextView) rootView.findViewById(2131296616);
        letterSpaceLabel = (TextView) rootView.findViewById(2131296404);
        titleSizeLabel.setText(getString(2131755052) + ":18");
        contentSizeLabel.setText(getString(2131755022) + ":14");
        lineSpaceLabel.setText(getString(2131755329) + ":12");
        letterSpaceLabel.setText(getString(2131755328) + ":5");
        // Progress is restored before any listener is attached, so restoring saves nothing and
        // posts no events.
        if (ts != -1) {
            title.setProgress(ts);
            titleSizeLabel.setText(getString(2131755052) + ":" + ts);
        }
        if (cs != -1) {
            content.setProgress(cs);
            contentSizeLabel.setText(getString(2131755022) + ":" + cs);
        }
        if (ls != -1) {
            lineSpace.setProgress(ls);
            lineSpaceLabel.setText(getString(2131755329) + ":" + ls);
        }
        if (lts != -1) {
            letterSpace.setProgress(lts);
            letterSpaceLabel.setText(getString(2131755328) + ":" + lts);
        }
        title.setOnSeekBarChangeListener(new TitleSizeListener(this));
        content.setOnSeekBarChangeListener(new ContentSizeListener(this));
        lineSpace.setOnSeekBarChangeListener(new LineSpaceListener(this));
        letterSpace.setOnSeekBarChangeListener(new LetterSpaceListener(this));
        CheckBox whiteEdit = (CheckBox) rootView.findViewById(2131296963);
        CheckBox preFirst = (CheckBox) rootView.findViewById(2131296741);
        CheckBox syncScoll = (CheckBox) rootView.findViewById(2131296852);
        CheckBox writeMode = (CheckBox) rootView.findViewById(2131296975);
        CheckBox typeMode = (CheckBox) rootView.findViewById(2131296539);
        CheckBox WYSIWYGMode = (CheckBox) rootView.findViewById(2131296976);
        boolean whiteEditOn = prefs.preferences.getBoolean("WhiteEdit", false);
        boolean preFirstOn = settingsPrefs.preferences.getBoolean("preFirst", false);
        boolean syncScrollOn = settingsPrefs.preferences.getBoolean("syncScoll", false);
        // Write mode is not read from preferences. It comes from readMode, and any value other
        // than 1 counts as on.
        boolean writeModeOn = AppSettings.readMode != 1;
        boolean typeModeOn = prefs.preferences.getBoolean("TypeMode", false);
        boolean wysiwygOn = prefs.preferences.getBoolean("WYSIWYGMode", false);
        // WYSIWYG is only offered outside write mode
        if(writeModeOn){
            WYSIWYGMode.setVisibility(View.GONE);
            // Forced off only for display, so the hidden box isn't shown as checked. The stored
            // WYSIWYGMode value stays as it was.
            wysiwygOn=false;
        }
        // setChecked runs before listeners are attached, so these initial states write nothing
        // back.
        whiteEdit.setChecked(whiteEditOn);
        preFirst.setChecked(preFirstOn);
        syncScoll.setChecked(syncScrollOn);
        writeMode.setChecked(writeModeOn);
        typeMode.setChecked(typeModeOn);
        WYSIWYGMode.setChecked(wysiwygOn);
        // whiteEdit and WYSIWYGMode share SettingCheckListener. Id 0 or 1 selects the branch.
        whiteEdit.setOnCheckedChangeListener(new SettingCheckListener(this, 0));
        // writeMode receives the WYSIWYG box so it can show or hide it when toggled.
        writeMode.setOnCheckedChangeListener(new WriteModeListener(this, WYSIWYGMode));
        WYSIWYGMode.setOnCheckedChangeListener(new SettingCheckListener(this, 1));
        typeMode.setOnCheckedChangeListener(new TypeModeListener(this));
        preFirst.setOnCheckedChangeListener(new PreFirstCheckListener(this));
        syncScoll.setOnCheckedChangeListener(new SyncScrollListener(this));
    }
}
