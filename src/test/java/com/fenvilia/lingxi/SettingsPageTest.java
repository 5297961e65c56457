/*
 * Checks the settings page's preferences, language handling, export and widget behaviour, and the
 * about page, under Robolectric. Each test opens OtherActivity with a page name in its "fragment"
 * extra, finds the inner preferences fragment, and triggers preferences directly through
 * callChangeListener or performClick. Results are read back from the two named preference files,
 * the default preferences, the next started activity, the shadow content resolver, or the app
 * widget shadow.
 */
package com.fenvilia.lingxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.TestApp;
import app.ui.AgreementsActivity;
import app.ui.AppSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    /**
     * The page name goes in the "fragment" extra; the looper is idled so fragment transactions
     * posted during setup have run before the test looks for views.
     */
    private OtherActivity open(String page) {
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void settingsAreStoredAndRestartsKeepTheSettingsPage() {
        OtherActivity activity = open("settingPage");
        AppSettingsFragment host = (AppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_other);
        AppSettingsFragment.PreferencesFragment prefs =
                (AppSettingsFragment.PreferencesFragment) host.getChildFragmentManager().findFragmentByTag("preference");
        ListPreference language = prefs.findPreference("language");
        // A first open, with no language saved before, shows the first entry.
        assertEquals(language.getEntries()[0], language.getSummary());

        // callChangeListener runs the listener without any dialog; both home_display and language
        // restart the screen on the settings page.
        prefs.<ListPreference>findPreference("home_display").callChangeListener("2");
        assertEquals("2", app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getString("home_display", ""));
        assertEquals("settingPage", shadowOf(app).getNextStartedActivity().getStringExtra("fragment"));
        language.callChangeListener("en");
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("language", ""));
        assertEquals("settingPage", shadowOf(app).getNextStartedActivity().getStringExtra("fragment"));

        // editor_mode, safe_custom and safe_auto are stored in "libvText" under other keys
        // (default_mode, safe_key), while preFirst goes into "libvSettings".
        prefs.<ListPreference>findPreference("editor_mode").callChangeListener("txt");
        prefs.<SwitchPreference>findPreference("preFirst").callChangeListener(true);
        prefs.<EditTextPreference>findPreference("safe_custom").callChangeListener("k3y");
        prefs.<SwitchPreference>findPreference("safe_auto").callChangeListener(true);
        assertEquals("txt", app.getSharedPreferences("libvText", Context.MODE_PRIVATE).getString("default_mode", ""));
        assertTrue(app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getBoolean("preFirst", false));
        assertEquals("k3y", app.getSharedPreferences("libvText", Context.MODE_PRIVATE).getString("safe_key", ""));
        assertTrue(app.getSharedPreferences("libvText", Context.MODE_PRIVATE).getBoolean("safe_auto", false));
    }

    @Test
    public void settingsListIsShownOnceWhenItsViewIsRecreated() {
        OtherActivity activity = open("settingPage");
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment host = manager.findFragmentById(R.id.fragment_other);
        // Detaching and then attaching the host destroys and rebuilds its view; the checks make
        // sure the list is not added twice, either as a view in _filesContainer or as a second
        // PreferencesFragment.
        manager.beginTransaction().detach(host).commitNow();
        manager.beginTransaction().attach(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id._filesContainer)).getChildCount());
        assertEquals(1, host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppSettingsFragment.PreferencesFragment).count());
    }

    @Test
    public void choosingChineseReopensTheSettingsPageInChinese() {
        AppSettingsFragment host = (AppSettingsFragment) open("settingPage").getSupportFragmentManager().findFragmentById(R.id.fragment_other);
        ((AppSettingsFragment.PreferencesFragment) host.getChildFragmentManager().findFragmentByTag("preference"))
                .<ListPreference>findPreference("language").callChangeListener("zh_CN");
        // The restart intent recorded by the language change is launched as a new activity to
        // check its toolbar title.
        OtherActivity reopened = Robolectric.buildActivity(OtherActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String title = ((androidx.appcompat.widget.Toolbar) reopened.findViewById(R.id.toolbar)).getTitle().toString();
        // \p{IsHan}+ matches only when every character of the title is a Han character.
        assertTrue(title, title.matches("\\p{IsHan}+"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void withNoLanguageChosenTheSystemLanguageIsFollowed() {
        String title = ((androidx.appcompat.widget.Toolbar) open("settingPage").findViewById(R.id.toolbar)).getTitle().toString();
        assertTrue(title, title.matches("\\p{IsHan}+"));
    }

    @Test
    public void exportWritesEveryNoteAsMarkdown() {
        // Clearing the static helper and database of SqliteDataModel makes the export read the
        // rows inserted below, not a database left open by an earlier test.
        model.SqliteDataModel.dbHelper = null;
        model.SqliteDataModel.db = null;
        android.database.sqlite.SQLiteDatabase db = new app.sync.MarkDatabaseHelper(app).getWritableDatabase();
        db.delete("mark", null, null);
        android.content.ContentValues note = new android.content.ContentValues();
        note.put("title", "Opening");
        note.put("content", "It was dark.");
        note.put("tag", "Novel");
        note.put("chapter", "One");
        db.insert("mark", null, note);
        OtherActivity activity = open("settingPage");
        AppSettingsFragment host = (AppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_other);
        AppSettingsFragment.PreferencesFragment prefs =
                (AppSettingsFragment.PreferencesFragment) host.getChildFragmentManager().findFragmentByTag("preference");
        prefs.findPreference("_backUpFile").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first insert into the content resolver is the exported file's Downloads entry.
        android.content.ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Opening.md", row.getAsString("_display_name"));
        // Each note becomes "<title>.md" under Download/miaodi/, then a folder of digits and
        // dashes, then its tag and chapter, so "Opening" goes to .../Novel/One.
        assertTrue(row.getAsString("relative_path"), row.getAsString("relative_path").matches("Download/miaodi/[0-9-]+/Novel/One"));
    }

    @Test
    public void flagBlockTextIsStoredAndShownByItsWidget() {
        // Clearing the static views makes the widget build fresh views for this test.
        com.fenvilia.lingxi.desktop.FlagBlockWidget.views = null;
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(com.fenvilia.lingxi.desktop.FlagBlockWidget.class, R.layout.flag_widget);
        OtherActivity activity = open("settingPage");
        AppSettingsFragment host = (AppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_other);
        ((AppSettingsFragment.PreferencesFragment) host.getChildFragmentManager().findFragmentByTag("preference"))
                .findPreference("FlagBlock").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.flag_block_input)).setText("Write 500 words");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Write 500 words", app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getString("flag_block", ""));
        assertEquals("Write 500 words", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_content)).getText().toString());
    }

    @Test
    public void aboutPageShowsTheVersionAndOpensTheAgreements() {
        OtherActivity activity = open("aboutPage");
        // The version text is built as name, then the code in parentheses with spaces around it.
        assertEquals("1.0 ( 1 )", ((TextView) activity.findViewById(R.id.app_version_number)).getText().toString());
        activity.findViewById(R.id.privacy).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementsActivity.class.getName(), started.getComponent().getClassName());
        // The privacy click must start AgreementsActivity with the document address passed in the
        // "data" extra.
        assertEquals("https://docs.example/Nan.md", started.getStringExtra("data"));
        assertTrue(Robolectric.buildActivity(AgreementsActivity.class, started).setup().get().getWindow() != null);
    }
}
