package com.fenvilia.lingxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.Preference;

import com.fenvilia.lingxi.bean.LibvUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.DataStoreImpl;
import app.data.DialogHelper;
import app.ui.SettingsFragment2;
import model.SqliteDataModel;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsDataTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LibvUser.application = app;
        DialogHelper.application = app;
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        SqliteDataModel.dbHelper = null;
        SqliteDataModel.db = null;
    }

    private OtherActivity open() {
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "settingPage")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SettingsFragment2.PreferencesFragment prefs(OtherActivity activity) {
        SettingsFragment2 host = (SettingsFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_other);
        return (SettingsFragment2.PreferencesFragment) host.getChildFragmentManager().findFragmentByTag("preference");
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Picks a file for the preference clicked and hands it back to OtherActivity. */
    private void pick(OtherActivity activity, Preference preference, File picked) {
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customFontAndCssAreCopiedExportedAndRemoved() throws Exception {
        File font = new File(app.getCacheDir(), "picked.ttf");
        Files.write(font.toPath(), "FONTDATA".getBytes(StandardCharsets.UTF_8));
        File css = new File(app.getCacheDir(), "picked.css");
        Files.write(css.toPath(), "body{color:red}".getBytes(StandardCharsets.UTF_8));
        OtherActivity activity = open();
        SettingsFragment2.PreferencesFragment prefs = prefs(activity);
        SharedPreferences text = app.getSharedPreferences("libvText", Context.MODE_PRIVATE);

        prefs.findPreference("custom_ttf").performClick();
        pick(activity, prefs.findPreference("custom_ttf_set"), font);
        String ttf = text.getString("ttf", "");
        assertTrue(ttf, ttf.startsWith(app.getExternalFilesDir("MiaD").getAbsolutePath()));
        assertEquals("FONTDATA", read(ttf));
        String mark = text.getString("mark", "");
        assertTrue(read(mark).contains("src:url('file:///" + ttf + "')"));

        prefs.findPreference("custom_css").performClick();
        pick(activity, prefs.findPreference("custom_css_fun"), css);
        String cssCopy = text.getString("css", "");
        assertEquals("body{color:red}", read(cssCopy));
        assertTrue(read(mark).contains("href=\"file://" + cssCopy + "\""));

        prefs.findPreference("custom_ttf").performClick();
        prefs.findPreference("custom_css").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text.getString("ttf", "x"));
        assertEquals("", text.getString("css", "x"));
        assertFalse(new File(ttf).exists());
        assertFalse(new File(cssCopy).exists());
        assertFalse(read(mark).contains("file:///" + ttf));
        assertTrue(read(mark).contains("file:///android_asset/github-markdown.css"));
    }
}
