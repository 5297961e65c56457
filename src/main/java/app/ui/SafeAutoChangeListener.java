/*
 * Copies the safe_auto switch into the libvText preferences file, the same file that holds the
 * safe key.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.ui.AppSettingsFragment.PreferencesFragment;

public class SafeAutoChangeListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference switchPref;
    public final PreferencesFragment host;

    public SafeAutoChangeListener(PreferencesFragment host, SwitchPreference switchPref) {
        this.host = host;
        this.switchPref = switchPref;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a real change is stored; a value equal to the switch's current state is ignored.
        if (this.switchPref.isChecked() != ((Boolean) newValue).booleanValue()) {
            boolean curValue = ((Boolean) newValue).booleanValue();
            this.switchPref.setChecked(curValue);
            SharedPreferences.Editor editor = this.host.getActivity().getSharedPreferences("libvText", Context.MODE_PRIVATE).edit();
            editor.putBoolean("safe_auto", curValue);
            // Synchronous commit, so the file is updated before the method returns.
            editor.commit();
        }
        // Returning true accepts the change, so the Preference keeps the new state.
        return true;
    }
}
