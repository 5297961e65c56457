/*
 * Saves the type mode checkbox as "TypeMode" in "libvText" and, if an editor is attached, switches
 * its type mode to match.
 */
package app.ui;

import android.widget.CompoundButton;

public class TypeModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment settings;

    public TypeModeListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settings.prefs.editor.putBoolean("TypeMode", isChecked);
        settings.prefs.editor.commit();
        // When editView is null, only the preference changes.
        if (settings.editView != null) {
            settings.editView.setTypeMode(isChecked);
        }
    }
}
