/*
 * Pushes WebDavSettingsFragment over the settings screen with open and close animations. It adds a
 * back-stack entry, so Back removes it again.
 */
package app.ui;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.ui.AppSettingsFragment.PreferencesFragment;

public class FragmentPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final PreferencesFragment host;

    public FragmentPreferenceClickListener(PreferencesFragment host) {
        this.host = host;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        FragmentManager manager = this.host.activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The four animations are applied in this order: enter, exit, pop enter, pop exit.
        transaction.setCustomAnimations(com.fenvilia.lingxi.R.anim.activity_open_enter, com.fenvilia.lingxi.R.anim.activity_open_exit, com.fenvilia.lingxi.R.anim.activity_close_enter, com.fenvilia.lingxi.R.anim.activity_close_exit);
        // add rather than replace keeps the current settings fragment in the container underneath.
        transaction.add(com.fenvilia.lingxi.R.id.fragment_containerx, new WebDavSettingsFragment());
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }
}
