/*
 * Builds the editor settings screen. It opens the "libvText" and "libvSettings" preference files,
 * reads saved sizes, spacings and flags, and shows them on four seek bars and six checkboxes. It
 * then attaches one listener per control. The listeners hold this fragment, write back through
 * prefs or settingsPrefs, and update the label fields and editor views. All of this happens in
 * initToolbar, which relies on rootView and activity being ready.
 */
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
import com.fenvilia.lingxi.R;

public class SettingsFragment extends BaseToolbarFragment {
    /**
     * Labels are fields so the seek bar listeners can rewrite them as progress changes.
     */
    public TextView titleSizeLabel;
    public TextView contentSizeLabel;
    public TextView lineSpaceLabel;
    public TextView letterSpaceLabel;
    public EditText titleEdit;
    /**
     * editView and titleEdit are not assigned here; several listeners check editView for null
     * before using it.
     */
    public MiaDEditView editView;
    public AppSettings styleHelper = AppSettings.getInstance();
    /**
     * prefs wraps "libvText" for text styling and editor flags; settingsPrefs wraps
     * "libvSettings", read here for preFirst and syncScoll.
     */
    public SharedPrefsEditor prefs;
    public SharedPrefsEditor settingsPrefs;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_editor_settings;
    }

    @Override
    public void initToolbar() {
        settingsPrefs = new SharedPrefsEditor(activity, "libvSettings");
        prefs = new SharedPrefsEditor(activity, "libvText");
        // Each getInt defaults to -1, which the checks below treat as nothing saved and skip.
        int titleSize = prefs.preferences.getInt("TitleSize", -1);
        int contentSize = prefs.preferences.getInt("ContentSize", -1);
        int lineSpacing = prefs.preferences.getInt("lineSpace", -1);
        int letterSpacing = prefs.preferences.getInt("letterSpace", -1);
        SeekBar title = rootView.findViewById(R.id.title);
        SeekBar content = rootView.findViewById(R.id.content);
        SeekBar lineSpace = rootView.findViewById(R.id.line);
        SeekBar letterSpace = rootView.findViewById(R.id.character);
        titleSizeLabel = rootView.findViewById(R.id.titleTv);
        contentSizeLabel = rootView.findViewById(R.id.contentTv);
        lineSpaceLabel = rootView.findViewById(R.id.lineTv);
        letterSpaceLabel = rootView.findViewById(R.id.charaTv);
        // Labels first get fixed defaults (18, 14, 12, 5); a saved value then replaces both the
        // label text and the seek bar position.
        titleSizeLabel.setText(getString(R.string.title_size_label) + ":18");
        contentSizeLabel.setText(getString(R.string.content_size_label) + ":14");
        lineSpaceLabel.setText(getString(R.string.line_space_label) + ":12");
        letterSpaceLabel.setText(getString(R.string.letter_space_label) + ":5");
        if (titleSize != -1) {
            // setProgress runs before the listeners are attached below, so restoring saved values
            // writes nothing back and posts no events.
            title.setProgress(titleSize);
            titleSizeLabel.setText(getString(R.string.title_size_label) + ":" + titleSize);
        }
        if (contentSize != -1) {
            content.setProgress(contentSize);
            contentSizeLabel.setText(getString(R.string.content_size_label) + ":" + contentSize);
        }
        if (lineSpacing != -1) {
            lineSpace.setProgress(lineSpacing);
            lineSpaceLabel.setText(getString(R.string.line_space_label) + ":" + lineSpacing);
        }
        if (letterSpacing != -1) {
            letterSpace.setProgress(letterSpacing);
            letterSpaceLabel.setText(getString(R.string.letter_space_label) + ":" + letterSpacing);
        }
        title.setOnSeekBarChangeListener(new TitleSizeListener(this));
        content.setOnSeekBarChangeListener(new ContentSizeListener(this));
        lineSpace.setOnSeekBarChangeListener(new LineSpaceListener(this));
        letterSpace.setOnSeekBarChangeListener(new LetterSpaceListener(this));
        CheckBox whiteEdit = rootView.findViewById(R.id.white_text);
        CheckBox preFirst = rootView.findViewById(R.id.pre_first);
        CheckBox syncScroll = rootView.findViewById(R.id.sync_scroll);
        CheckBox writeMode = rootView.findViewById(R.id.write_mode);
        CheckBox typeMode = rootView.findViewById(R.id.focus_mode);
        CheckBox wysiwygMode = rootView.findViewById(R.id.wysiwyg_mode);
        // Missing flags read as false. The key "syncScoll" must stay identical to the one
        // SyncScrollListener writes, or the box would not show the saved state.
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
            wysiwygMode.setVisibility(View.GONE);
            // The hidden box shows as unchecked; the stored WYSIWYGMode value is not changed by
            // this.
            wysiwygOn=false;
        }
        // setChecked also runs before any listener exists, so restoring the boxes triggers no
        // saves, toasts or activity finish.
        whiteEdit.setChecked(whiteEditOn);
        preFirst.setChecked(preFirstOn);
        syncScroll.setChecked(syncScrollOn);
        writeMode.setChecked(writeModeOn);
        typeMode.setChecked(typeModeOn);
        wysiwygMode.setChecked(wysiwygOn);
        // whiteEdit and wysiwygMode share SettingCheckListener. Id 0 or 1 selects the branch.
        whiteEdit.setOnCheckedChangeListener(new SettingCheckListener(this, 0));
        // WriteModeListener gets the WYSIWYG box so it can hide or show it as write mode toggles.
        writeMode.setOnCheckedChangeListener(new WriteModeListener(this, wysiwygMode));
        wysiwygMode.setOnCheckedChangeListener(new SettingCheckListener(this, 1));
        typeMode.setOnCheckedChangeListener(new TypeModeListener(this));
        preFirst.setOnCheckedChangeListener(new PreFirstCheckListener(this));
        syncScroll.setOnCheckedChangeListener(new SyncScrollListener(this));
    }
}
