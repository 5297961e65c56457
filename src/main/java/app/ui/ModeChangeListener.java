/*
 * Saves a list preference's new value and updates its summary. Kind 0 writes "home_display" to the
 * fragment's settingsStore and restarts the settings page. Any other kind writes "default_mode" to
 * textStore. Both kinds commit at once and return true, so the preference accepts the change.
 */
package app.ui;

import android.content.Intent;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.fenvilia.lingxi.OtherActivity;

import app.animation.SharedPrefsEditor;

public final class ModeChangeListener implements Preference.OnPreferenceChangeListener {

   public final int kind;
   public final  AppSettingsFragment.PreferencesFragment fragment;
   public final  ListPreference preference;
   public final  CharSequence[] entries;


   public ModeChangeListener(AppSettingsFragment.PreferencesFragment fragment, ListPreference listPreference, CharSequence[] entries, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      preference = listPreference;
      this.entries = entries;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      switch (kind) {
         case 0: {
            SharedPrefsEditor store = fragment.settingsStore;
            String value = (String) newValue;
            store.editor.putString("home_display", value);
            // commit writes synchronously, so the value is stored before the activity is finished
            // and started again below.
            store.editor.commit();
            // The summary shows the entry label at the new value's index. If findIndexOfValue
            // gives 1 and entries is [A, B], the summary becomes B. An unknown value gives -1 and
            // this access throws.
            this.preference.setSummary(entries[this.preference.findIndexOfValue(value)]);
            // 重新打开页面以应用新的首页显示方式
            Intent intent = new Intent(fragment.activity, OtherActivity.class).putExtra("fragment", "settingPage");
            fragment.activity.finish();
            // The new activity is given the extra fragment=settingPage so that it opens the
            // settings page again.
            fragment.startActivity(intent);
            return true;
         }
         default: {
            SharedPrefsEditor store = fragment.textStore;
            String value = (String) newValue;
            store.editor.putString("default_mode", value);
            store.editor.commit();
            this.preference.setSummary(entries[this.preference.findIndexOfValue(value)]);
            return true;
         }
      }
   }

}
