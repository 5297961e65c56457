/*
 * Saves the sync-scroll checkbox state as "syncScoll" in the "libvSettings" file; SettingsFragment
 * reads the same key to restore the box.
 */
package app.ui;

import android.widget.CompoundButton;

public class SyncScrollListener implements CompoundButton.OnCheckedChangeListener  {
    public final SettingsFragment settings;
    public SyncScrollListener(SettingsFragment settings){
        this.settings=settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settings.settingsPrefs.editor.putBoolean("syncScoll", isChecked);
        settings.settingsPrefs.editor.commit();
    }
}
