/*
 * Handles a switch preference change. When the new value differs from the switch's current state,
 * the switch is updated. Turning it off also shows a restart notice and posts a ttf false event
 * through EventTracker on the default EventBus.
 */
package app.ui;

import app.event.EventTracker;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.fenvilia.lingxi.R;

import app.data.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import app.ui.AppSettingsFragment.PreferencesFragment;

public class SwitchPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final PreferencesFragment fragment;
    public final SwitchPreference preference;

    public SwitchPreferenceListener(PreferencesFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
        this.preference = switchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean newBool = ((Boolean) newValue).booleanValue();
        if (this.preference.isChecked() != newBool) {
            this.preference.setChecked(newBool);
            if (!newBool) {
                DialogHelper.showActivityToast(this.fragment.activity, this.fragment.getString(R.string.need_restart));
                EventTracker.post("ttf", "false", EventBus.getDefault());
            }
        }
        // Returning true lets the preference store the new value, even when it matched the current
        // state.
        return true;
    }
}
