/*
 * Settings screen in two layers. The outer fragment builds the toolbar and, in initToolbar, adds
 * one PreferencesFragment under the tag "preference" into R.id._filesContainer. The inner fragment
 * inflates R.xml.app_prefs and gives each entry a listener. Summaries come from three stores: the
 * default shared preferences for language, libvSettings for home_display, and libvText for the
 * editor mode, font and CSS. From onAttach to onDetach, the host BaseActivity sends back presses
 * to run(), which finishes the activity.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import settings.ActionHandler;

import app.markdown.tools.PermissionActionHandler;
import app.markdown.tools.AppSettings;

import app.page.BaseImmersiveFragment;
import app.page.NavClickListener;

import app.notes.PreferenceCallback;

import app.animation.SharedPrefsEditor;

import app.data.DialogHelper;

import app.core.Task;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen that hosts PreferencesFragment in a child container. Back is routed to run(),
 * which finishes the whole activity.
 */
public class AppSettingsFragment extends BaseImmersiveFragment implements Task{
    /**
     * Built from R.xml.app_prefs. Each preference gets its summary and its listener.
     */
    public static class PreferencesFragment extends PreferenceFragmentCompat {
        public static final int DEFAULT_KEY = 0;
        /**
         * Taken from getContext() in onCreatePreferences, so it is null until that method runs.
         */
        public AppCompatActivity activity;
        /**
         * Both stores are opened again on each onCreatePreferences; only their preferences fields
         * are read here.
         */
        public SharedPrefsEditor settingsStore, textStore;

        /**
         * The default shared preferences file, which the language summary is read from.
         */
        public SharedPreferences prefs;


        @Override
        public void onCreatePreferences(Bundle savedState, String rootKey) {

            // This must come first: until the XML is inflated, every findPreference below returns
            // null.
            setPreferencesFromResource(R.xml.app_prefs, rootKey);
            CharSequence[] entries;
            // The context must be an AppCompatActivity for this cast.
            activity =  ((AppCompatActivity) getContext());
            // Two named files, "libvSettings" and "libvText". prefs is the default shared
            // preferences file.
            settingsStore = new SharedPrefsEditor(activity, "libvSettings");
            // libvText holds the editor-side values read below: default_mode, ttf and css.
            textStore = new SharedPrefsEditor(this.activity, "libvText");

            prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);

            // One editor is created here and handed to PreferenceCallback; nothing is written in
            // this method.
            SharedPreferences.Editor defaultEditor = prefs.edit();

            ListPreference langList = (ListPreference) findPreference("language");

            CharSequence[] langEntries;
            // The stored language must equal one of the list's values. For any other value
            // findIndexOfValue returns -1, and that index goes straight into langEntries.
            if (langList != null) {
                langEntries = langList.getEntries();
                String langValue = prefs.getString("language", "");
                int langIndex = langList.findIndexOfValue(langValue);
                langList.setSummary(langEntries[langIndex]);
                langList.setOnPreferenceChangeListener(new PreferenceCallback(this, defaultEditor, langList, langEntries));
            }

            ListPreference homeDisplay = (ListPreference) findPreference("home_display");
            String strHomeDisplay;
            if (homeDisplay != null) {
                entries = homeDisplay.getEntries();
                // home_display is read from libvSettings, not from prefs.
                strHomeDisplay = settingsStore.preferences.getString("home_display", "");
                // Guarded to "" because contentEquals below needs a non-null receiver.
                if (strHomeDisplay == null) {
                    strHomeDisplay = "";
                }
                // An empty stored value shows entries[0]. Any other value must be one of the
                // list's values.
                int resDisplay = strHomeDisplay.contentEquals("") ? 0 : homeDisplay.findIndexOfValue(strHomeDisplay);
                // For example, a stored value at position 2 of the list's values shows entries[2]
                // as the summary.
                homeDisplay.setSummary(entries[resDisplay]);
                // ModeChangeListener gets mode 0 here and mode 1 for editor_mode.
                homeDisplay.setOnPreferenceChangeListener(new ModeChangeListener(this, homeDisplay, entries, 0));

            }
            ListPreference editorMode = (ListPreference) findPreference("editor_mode");
            String strEditorMode;
            if (editorMode != null) {
                // entries is reused from the home_display block and now holds this list's labels.
                entries = editorMode.getEntries();
                // This summary comes from "default_mode" in libvText, not from the preference's
                // own key.
                strEditorMode = textStore.preferences.getString("default_mode", "");
                if (strEditorMode == null) {
                    strEditorMode = "";
                }
                int resEditorMode = strEditorMode.contentEquals("") ? 0 : editorMode.findIndexOfValue(strEditorMode);
                editorMode.setSummary(entries[resEditorMode]);
                editorMode.setOnPreferenceChangeListener(new ModeChangeListener(this, editorMode, entries, 1));
            }

            // This key comes from a string resource. From here on, each key must exist in
            // app_prefs, because findPreference returns null for a missing key.
            Preference webdavSettings = findPreference(getString(R.string.setting_belonged_book));
            webdavSettings.setOnPreferenceClickListener(new FragmentPreferenceClickListener(this));

            // safe_custom and safe_auto have separate listeners, and the safe_auto listener also
            // receives the switch itself.
            EditTextPreference safeKey = (EditTextPreference) findPreference("safe_custom");
            safeKey.setOnPreferenceChangeListener(new SafeKeyChangeListener(this));

            SwitchPreference safeAuto = (SwitchPreference) findPreference("safe_auto");
            safeAuto.setOnPreferenceChangeListener(new SafeAutoChangeListener(this, safeAuto));


            SwitchPreference customTTF = (SwitchPreference)findPreference("custom_ttf");
            customTTF.setOnPreferenceChangeListener(new SwitchPreferenceListener(this, customTTF));


            Preference ttfSet = findPreference("custom_ttf_set");
            // The summary shows the raw stored value and is empty when none is set.
            String ttfString = textStore.preferences.getString("ttf", "");
            if (ttfString == null) {
                ttfString = "";
            }
            ttfSet.setSummary(ttfString);
            ttfSet.setOnPreferenceClickListener(new TtfPreferenceListener(this));

            SwitchPreference customCSS = (SwitchPreference)findPreference("custom_css");
            // custom_css uses ActionHandler from the settings package, while custom_ttf uses
            // SwitchPreferenceListener.
            customCSS.setOnPreferenceChangeListener(new ActionHandler(this, customCSS));

            Preference cssSet = findPreference("custom_css_fun");
            // Same rule as the font: the summary is the raw stored css value, empty when unset.
            String cssString = this.textStore.preferences.getString("css", "");
            if (cssString == null) {
                cssString = "";
            }
            cssSet.setSummary(cssString);
            // CssFlagBlockClickListener uses code 0 here and code 1 for "FlagBlock".
            cssSet.setOnPreferenceClickListener(new CssFlagBlockClickListener(this, 0));

            // No summary is set for edit_bg_img; only the click is handled.
            findPreference("edit_bg_img").setOnPreferenceClickListener(new BackgroundClickListener(this));

            SwitchPreference preFirst = (SwitchPreference)findPreference("preFirst");
            preFirst.setOnPreferenceChangeListener(new PreFirstChangeListener(this,preFirst));
            // One shared handler instance is used here rather than a new listener.
            findPreference("_recover").setOnPreferenceClickListener(PermissionActionHandler.BACKUP);
            // Backup gets a listener built for this screen, while _recover uses the shared handler
            // above.
            findPreference("_backUpFile").setOnPreferenceClickListener(new BackupClickListener(this));
            findPreference("FlagBlock").setOnPreferenceClickListener(new CssFlagBlockClickListener(this, 1));

        }

    }

    public static final int TITLE_RES_KEY = 0;

    @Override
    public void initToolbar(){
        // Set before super.initToolbar() runs, so that call already sees the settings title.
        title = getString(R.string.setting_title);
        super.initToolbar();
        // AppSettings.deepText sets the icon tint and, when it is true, a black title.
        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.gen_ic_arrow_back, activity, AppSettings.deepText));
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(Color.BLACK);
        }
        toolbar.setNavigationOnClickListener(new NavClickListener(this));


        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // Added once under the tag "preference" through the child manager: a recreated view shows
        // the child that is already there. commit() runs asynchronously.
        if (childFragmentManager.findFragmentByTag("preference") == null) {
            // A new PreferencesFragment is created only on the first pass; later passes commit an
            // empty transaction.
            transaction.add(R.id._filesContainer, new AppSettingsFragment.PreferencesFragment(), "preference");
        }

        transaction.commit();
        // Without this call onCreateOptionsMenu would not run for this fragment, and the menu
        // would not be cleared.
        setHasOptionsMenu(true);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }



    @Override
    public int getLayoutId(){
        // The layout must contain R.id._filesContainer, where initToolbar adds the preference
        // fragment.
        return R.layout.fragment_settings;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared before super, so anything super adds stays in the menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void run() {
        // Back here ends the activity instead of popping a fragment.
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDetach() {
        // Clears the callback and interception that were set in onAttach.
        super.onDetach();
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }
}
