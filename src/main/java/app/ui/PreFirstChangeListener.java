/*
 * Copies the preFirst switch into the libvSettings preferences file whenever the user changes it.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.ui.AppSettingsFragment.PreferencesFragment;

public class PreFirstChangeListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference pref;
    public final PreferencesFragment host;

    public PreFirstChangeListener(PreferencesFragment host, SwitchPreference pref) {
        this.host = host;
        this.pref = pref;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A value equal to the current state writes nothing.
        if (this.pref.isChecked() != ((Boolean) newValue).booleanValue()) {
            boolean curValue = ((Boolean) newValue).booleanValue();
            // Sets the switch by hand before the Preference applies the value itself, because this
            // listener returns true.
            this.pref.setChecked(curValue);
            SharedPreferences.Editor editor = this.host.getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit();
            editor.putBoolean("preFirst", curValue);
            // commit writes synchronously, so the value is stored before the method returns.
            editor.commit();
        }
        return true;
    }
}
