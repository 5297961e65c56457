/*
 * Stores the entered safe key under safe_key in libvText for both empty and non-empty input; only
 * the toast differs between them.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.fenvilia.lingxi.R;

import app.data.DialogHelper;
import app.ui.AppSettingsFragment.PreferencesFragment;

public class SafeKeyChangeListener implements Preference.OnPreferenceChangeListener {
    public final PreferencesFragment host;

    public SafeKeyChangeListener(PreferencesFragment host) {
        this.host = host;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a String, as an EditTextPreference delivers it; any other type throws
        // ClassCastException.
        String safeKey = (String) newValue;
        // An empty entry is stored as an empty string rather than being removed, and the user sees
        // the cleared message.
        if (safeKey.equals("")) {
            SharedPreferences.Editor editor = this.host.getActivity().getSharedPreferences("libvText", Context.MODE_PRIVATE).edit();
            editor.putString("safe_key", safeKey);
            editor.commit();
            DialogHelper.showActivityToast(this.host.activity, this.host.getString(R.string.safe_key_cleared));
            return true;
        }
        // There is no check against the old value, so saving the same key writes again and shows
        // the set message again.
        SharedPreferences.Editor editor = this.host.getActivity().getSharedPreferences("libvText", Context.MODE_PRIVATE).edit();
        editor.putString("safe_key", safeKey);
        editor.commit();
        DialogHelper.showActivityToast(this.host.activity, this.host.getString(R.string.safe_key_set));
        return true;
    }
}
