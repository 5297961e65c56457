package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.listener.ModeChangeListener;

import app.markdown.tools.AppSettings;

/**
 * Checked means write mode, stored as readMode 0. Unchecked sets 1, which matches the
 * readMode != 1 test in SettingsFragment.
 */
public final class WriteModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment settings;
    public final CheckBox modeBox;
    public WriteModeListener( SettingsFragment settings, CheckBox modeBox) {
        this.settings = settings;
        this.modeBox = modeBox;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsFragment settingsFragment = this.settings;
        CheckBox wysiwyg = this.modeBox;
        settingsFragment.prefs.editor.putBoolean("writeMode", z);
        settingsFragment.prefs.editor.commit();
        if (z) {
            AppSettings.readMode = 0;
            ((ModeChangeListener) settingsFragment.styleHelper.modeListener).onModeChanged();
            // The WYSIWYG box stays hidden while write mode is on.
            wysiwyg.setVisibility(View.GONE);
            if (AppSettings.currentContent == null && settingsFragment.editView != null) {
                // Without currentContent, the editor starts with two ideographic spaces.
                settingsFragment.editView.setText("　　");
            }
        } else {
            wysiwyg.setVisibility(View.VISIBLE);
            AppSettings.readMode = 1;
            ((ModeChangeListener) settingsFragment.styleHelper.modeListener).onModeChanged();
        }
        // editView may be null. The preference and readMode are already updated either way.
        if (settingsFragment.editView != null) {
            settingsFragment.editView.setWriteMode(z);
        }
    }
}
