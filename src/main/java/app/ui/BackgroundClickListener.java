/*
 * Opens BackgroundChooseActivity when the preference is tapped, started from the host fragment's
 * activity.
 */
package app.ui;

import android.content.Intent;

import androidx.preference.Preference;

import com.fenvilia.lingxi.view.BackgroundChooseActivity;

import app.ui.AppSettingsFragment.PreferencesFragment;

public class BackgroundClickListener implements Preference.OnPreferenceClickListener {
    public final PreferencesFragment host;

    public BackgroundClickListener(PreferencesFragment host) {
        this.host = host;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.host.activity, BackgroundChooseActivity.class);
        this.host.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
