package app.ui;

import app.event.EventTracker;

import androidx.preference.Preference;

import com.fenvilia.lingxi.R;

import app.data.DialogHelper;
import app.ui.AppSettingsFragment.PreferencesFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a tip toast asking the user to pick a TTF font, then hands a "ttf" event with the value
 * "true" to EventTracker on the default EventBus.
 */
public class TtfPreferenceListener implements Preference.OnPreferenceClickListener {
    public final PreferencesFragment host;

    public TtfPreferenceListener(PreferencesFragment host) {
        this.host = host;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        DialogHelper.showActivityToast(this.host.activity, this.host.getString(R.string.pick_ttf_tip));
        EventTracker.post("ttf", "true", EventBus.getDefault());
        // Returning true marks the click as handled.
        return true;
    }
}
