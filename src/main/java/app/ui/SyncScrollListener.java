package app.ui;

import android.widget.CompoundButton;

public class SyncScrollListener implements CompoundButton.OnCheckedChangeListener  {
    public final SettingsFragment settings;
    public SyncScrollListener(SettingsFragment settings){
        this.settings=settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Stored in the "libvSettings" file, not "libvText". This listener only saves the value.
        settings.settingsPrefs.editor.putBoolean("syncScoll", z);
        settings.settingsPrefs.editor.commit();
    }
}
