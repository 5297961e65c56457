/*
 * Drives the settings page's data features end to end under Robolectric: picking a custom font and
 * stylesheet, choosing and cropping a background, backing up and restoring the database, and
 * posting the record notification. Each test opens OtherActivity on the "settingPage" fragment,
 * reaches the inner preferences fragment, and simulates clicks and activity results. Picker and
 * crop results are fed back by hand through the activity's shadow, and the main looper is idled
 * after each step so posted work runs. Background work on other threads is awaited by polling
 * shared preferences or joining threads before asserting.
 */
package com.fenvilia.lingxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.Preference;

import com.fenvilia.lingxi.view.BackgroundChooseActivity;
import com.fenvilia.lingxi.view.MainActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.TestApp;
import app.core.DataStoreImpl;
import app.ui.AppSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsDataTest {
    private Application app;

    @Before
    public void setUp() {
        // TestApp.start gives every test a freshly started application; the fields below rely on
        // it being set first.
        app = TestApp.start();
    }

    private OtherActivity open() {
        // The "fragment" extra selects the settings page, which hosts the preferences fragment
        // that the tests click.
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "settingPage")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AppSettingsFragment.PreferencesFragment prefs(OtherActivity activity) {
        // The preferences sit in a child fragment of AppSettingsFragment under the tag
        // "preference", so the lookup is done in two steps.
        AppSettingsFragment host = (AppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_other);
        return (AppSettingsFragment.PreferencesFragment) host.getChildFragmentManager().findFragmentByTag("preference");
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Picks a file for the preference clicked and hands it back to OtherActivity. */
    private void pick(OtherActivity activity, Preference preference, File picked) {
        // The click starts a GET_CONTENT picker for a result; the assertion below fails if the
        // preference starts some other kind of request.
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picked file is returned as a file Uri with RESULT_OK, as a document picker would
        // return it.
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
        AppSettingsFragment.PreferencesFragment prefs = prefs(activity);
        SharedPreferences text = app.getSharedPreferences("libvText", Context.MODE_PRIVATE);

        // custom_ttf is clicked once before picking and once more at the end of the test; the
        // second click is what removes the copy.
        prefs.findPreference("custom_ttf").performClick();
        pick(activity, prefs.findPreference("custom_ttf_set"), font);
        String ttf = text.getString("ttf", "");
        // The font is copied into the app's "MiaD" external files folder, and the path saved under
        // "ttf" points at that copy, not at the picked cache file.
        assertTrue(ttf, ttf.startsWith(app.getExternalFilesDir("MiaD").getAbsolutePath()));
        assertEquals("FONTDATA", read(ttf));
        String mark = text.getString("mark", "");
        assertTrue(read(mark).contains("src:url('file:///" + ttf + "')"));

        prefs.findPreference("custom_css").performClick();
        pick(activity, prefs.findPreference("custom_css_fun"), css);
        String cssCopy = text.getString("css", "");
        assertEquals("body{color:red}", read(cssCopy));
        assertTrue(read(mark).contains("href=\"file://" + cssCopy + "\""));

        // Clicking both switches again clears their saved paths to empty, deletes the copies, and
        // puts the bundled github-markdown.css reference back into the mark file.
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

    @Test
    public void backgroundIsPickedCroppedShownAndCleared() throws Exception {
        File picked = new File(app.getCacheDir(), "wall.png");
        // A 300 by 300 solid blue PNG is the source image, so the crop result's size can be
        // checked against it.
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharedPreferences settings = app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        // The app was started once: its first start checks the bundled wallpaper.
        Robolectric.buildActivity(MainActivity.class).setup();
        OtherActivity other = open();
        prefs(other).findPreference("edit_bg_img").performClick();
        // The edit_bg_img click starts BackgroundChooseActivity; its intent is kept so the screen
        // can be opened a second time later.
        Intent started = shadowOf(other).getNextStartedActivity();
        BackgroundChooseActivity activity = Robolectric.buildActivity(BackgroundChooseActivity.class, started).setup().get();

        // These four clicks must turn on EditTextBg and itemTrans, turn off default_wall and
        // deepText, and set the default theme preference to "dark".
        activity.findViewById(R.id.et_bg).performClick();
        activity.findViewById(R.id.it_t).performClick();
        activity.findViewById(R.id.classicCheck).performClick();
        activity.findViewById(R.id.noteFlag).performClick();
        assertTrue(settings.getBoolean("EditTextBg", false));
        assertTrue(settings.getBoolean("itemTrans", false));
        assertFalse(settings.getBoolean("default_wall", true));
        // The first start also checks dark bar text: the click turns both off.
        assertFalse(settings.getBoolean("deepText", true));
        assertEquals("dark", androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("theme", ""));

        // The image is picked with ACTION_PICK, a dialog is confirmed, and only then is the crop
        // screen started for a result.
        activity.findViewById(R.id.usepic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ((Button) ((ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performClick();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String wall = settings.getString("editimg", "");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(wall, bounds);
        // The saved wallpaper is 169 by 300: the crop keeps the source's full height and narrows
        // it.
        assertEquals(169, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
        assertTrue(((ImageView) activity.findViewById(R.id.bgview)).getDrawable() instanceof BitmapDrawable);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView shown = main.findViewById(R.id.main_image);
        // Glide decodes the wallpaper (the bundled one is off) on its own threads.
        for (int i = 0; i < 200 && !(shown.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);

        // Reusing the earlier intent reopens the chooser; clearbg must empty "editimg" and delete
        // the cropped file.
        BackgroundChooseActivity again = Robolectric.buildActivity(BackgroundChooseActivity.class, started).setup().get();
        again.findViewById(R.id.clearbg).performClick();
        assertEquals("", settings.getString("editimg", "x"));
        assertFalse(new File(wall).exists());
    }

    /**
     * Collects every mark title in title order, each followed by ';'; one row titled "Kept" gives
     * "Kept;".
     */
    private static String titles() {
        StringBuilder titles = new StringBuilder();
        try (Cursor c = DataStoreImpl.database.rawQuery("SELECT title FROM mark ORDER BY title", null)) {
            while (c.moveToNext()) {
                titles.append(c.getString(0)).append(';');
            }
        }
        return titles.toString();
    }

    @Test
    public void databaseIsBackedUpOnPauseAndRestoredFromTheChosenFile() throws Exception {
        // Opening a DataStoreImpl fills the static database that the test then writes to directly.
        new DataStoreImpl().open(app);
        DataStoreImpl.database.delete("mark", null, null);
        ContentValues note = new ContentValues();
        note.put("title", "Kept");
        DataStoreImpl.database.insert("mark", null, note);
        SharedPreferences settings = app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "settingPage")).setup();
        OtherActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Pausing the settings screen starts a backup on another thread; the loop waits up to
        // about ten seconds for it to store "DATA".
        controller.pause();
        for (int i = 0; i < 200 && settings.getString("DATA", "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        File database = app.getDatabasePath("MarkdateBase");
        // "DATA" holds the database file's last-modified time as a string, written after the copy
        // succeeds.
        assertEquals(String.valueOf(database.lastModified()), settings.getString("DATA", ""));
        Uri backup;
        // The backup is a Downloads entry named "Miaodi-Data-..." under Download/miaodi/BackUp;
        // its content Uri is built from the row id so it can be returned as a picked file.
        try (Cursor c = app.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_display_name", "relative_path"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(1).startsWith("Miaodi-Data-"));
            assertTrue(c.getString(2).startsWith("Download/miaodi/BackUp"));
            backup = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, c.getLong(0));
        }

        // Replacing the only row with "Later" makes the restore visible: after it, only "Kept"
        // must be left.
        DataStoreImpl.database.delete("mark", null, null);
        note.put("title", "Later");
        DataStoreImpl.database.insert("mark", null, note);
        assertEquals("Later;", titles());
        // The activity is resumed before the click so that the result is delivered to a running
        // screen.
        controller.resume();
        prefs(activity).findPreference("_recover").performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(backup));
        assertEquals("Kept;", titles());

        // BackUpActivity backs the changed database up once the storage permissions are held.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The current timestamp is kept so the loop below can wait until BackUpActivity's new
        // backup changes it.
        String before = settings.getString("DATA", "");
        // With the permissions already held, BackUpActivity finishes during its own setup.
        assertTrue(Robolectric.buildActivity(com.fenvilia.lingxi.view.BackUpActivity.class).setup().get().isFinishing());
        for (int i = 0; i < 200 && settings.getString("DATA", "").equals(before); i++) {
            Thread.sleep(50);
        }
        assertEquals(String.valueOf(database.lastModified()), settings.getString("DATA", ""));
        try (Cursor c = app.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Two Downloads entries are expected: the one from the pause and the one from
            // BackUpActivity.
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void aBackupWhoseCopyFailsStoresNoTimestamp() throws Exception {
        // No database yet, so the copy has no file to read and fails.
        assertFalse(app.getDatabasePath("MarkdateBase").exists());
        Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "settingPage")).setup().pause();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The backup thread is a nested class of DatabaseBackup, so its class name starts with
            // "DatabaseBackup$"; joining it means the failed copy has ended before the check.
            if (t.getClass().getName().startsWith(app.animation.DatabaseBackup.class.getName() + "$")) t.join();
        }
        assertEquals("", app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getString("DATA", ""));
    }

    @Test
    public void backUpScreensStayOpenUntilThePermissionAnswer() {
        // Two BackUpActivity classes from different packages must behave alike.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                com.fenvilia.lingxi.view.BackUpActivity.class, cn.lantatra.libv.view.BackUpActivity.class)) {
            // Without the permissions the screen asks for them and stays open; denying every
            // permission it asked for must finish it.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertFalse(activity.isFinishing());
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            int[] denied = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void recordNotificationIsPostedWhenSwitchedOn() {
        // commit, not apply, so the switch is stored before the settings page reads it while
        // opening.
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("notification_record", true).commit();
        open();
        // The notification is posted with id 1 and opens MainActivity when tapped.
        android.app.Notification record = shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(app.getString(R.string.mass), shadowOf(record).getContentTitle());
        assertEquals(MainActivity.class.getName(),
                shadowOf(record.contentIntent).getSavedIntent().getComponent().getClassName());
        // FLAG_AUTO_CANCEL must be clear, so tapping the notification does not remove it.
        assertEquals(0, record.flags & android.app.Notification.FLAG_AUTO_CANCEL);
    }
}
