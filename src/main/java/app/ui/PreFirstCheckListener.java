/*
 * Stores the switch state under preFirst in the preferences shared through
 * SettingsFragment.settingsPrefs. commit() writes it synchronously on every change.
 */
package app.ui;

import android.widget.CompoundButton;

import app.animation.SharedPrefsEditor;

public class PreFirstCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment owner;

    public PreFirstCheckListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean on) {
        SharedPrefsEditor prefs = owner.settingsPrefs;
        prefs.editor.putBoolean("preFirst", on);
        prefs.editor.commit();

    }
}
