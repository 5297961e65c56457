package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.markdown.tools.AppSettings;

/**
 * Checked means write mode, stored as readMode 0. Unchecked sets 1, which matches the
 * readMode != 1 test in SettingsFragment.
 */
public final class WriteModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment settings;
    public final CheckBox wysiwygBox;
    public WriteModeListener( SettingsFragment settings, CheckBox wysiwygBox) {
        this.settings = settings;
        this.wysiwygBox = wysiwygBox;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settings.prefs.editor.putBoolean("writeMode", isChecked);
        settings.prefs.editor.commit();
        if (isChecked) {
            AppSettings.readMode = 0;
            settings.styleHelper.modeListener.onModeChanged();
            // The WYSIWYG box stays hidden while write mode is on.
            wysiwygBox.setVisibility(View.GONE);
            if (AppSettings.currentContent == null && settings.editView != null) {
                // Without currentContent, the editor starts with two ideographic spaces.
                settings.editView.setText("　　");
            }
        } else {
            wysiwygBox.setVisibility(View.VISIBLE);
            AppSettings.readMode = 1;
            settings.styleHelper.modeListener.onModeChanged();
        }
        // editView may be null. The preference and readMode are already updated either way.
        if (settings.editView != null) {
            settings.editView.setWriteMode(isChecked);
        }
    }
}
