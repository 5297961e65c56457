/*
 * Tests the actions on the editor's "more" sheet in MainActivity. sheet() opens the sheet from the
 * toolbar menu and returns the latest dialog, and tap() presses one of its cards. confirm()
 * presses a button on whatever dialog a card raised, and each helper idles the main looper so the
 * action completes before any assertion. The actions covered are copy, encrypt and decrypt, search
 * and replace through TextSearchActivity, chapter choice, and export to a chosen document or a
 * fixed folder. They also include saving an offline copy, clearing, preview and lock of the pager,
 * and deleting the note.
 */
package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.TestApp;
import app.core.DataStoreImpl;
import app.markdown.tools.AppSettings;
import app.util.RecordWriter;

@RunWith(RobolectricTestRunner.class)
public class EditorSheetsTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call reopens the sheet, so every tap starts from a fresh dialog;
     * performIdentifierAction triggers the menu item as a tap would.
     */
    private Dialog sheet() {
        ((Toolbar) activity.findViewById(R.id.toolbars)).getMenu().performIdentifierAction(R.id.more, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void tap(int card) {
        sheet().findViewById(card).performClick();
        idle();
    }

    private void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Reads the first column of the first row, so the queries here use count(*).
     */
    private int count(String sql, String... args) {
        try (Cursor c = DataStoreImpl.database.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Starts MainActivity with the agreement accepted, then types a title and text into the
     * editor.
     */
    private void startWithNote(String title, String text) {
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.title_input)).setText(title);
        ((EditText) activity.findViewById(R.id.content_input)).setText(text);
        idle();
    }

    @Test
    public void decryptOfAPlainNoteLeavesItsText() {
        startWithNote("Plan", "secret");
        tap(R.id.encrypt);
        EditText content = activity.findViewById(R.id.content_input);
        // The text is replaced after encrypting, so decrypt receives input that is not ciphertext
        // and must return it unchanged.
        content.setText("plain words");
        tap(R.id.decrypt);
        assertEquals("plain words", content.getText().toString());
    }

    @Test
    public void exportToTheFolderSavesTheNoteThere() throws Exception {
        // The folder export needs both storage permissions granted on the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        startWithNote("Plan", "alpha beta");
        tap(R.id.toMd);
        // The neutral button exports to the "MarkDownL" folder on external storage instead of
        // opening a document picker.
        confirm(AlertDialog.BUTTON_NEUTRAL);
        File out = new File(Environment.getExternalStorageDirectory(), "MarkDownL/Plan.md");
        // Polls up to 100 times at 100 ms, about 10 seconds in all, until the file has content,
        // because the write completes asynchronously.
        for (int i = 0; i < 100 && out.length() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("alpha beta", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sheetCardsRunTheEditorActions() throws Exception {
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
        // encrypt reads the key "k1" from "libvText" under "safe_key"; the expected ciphertext
        // below is built with the same key and an empty third argument.
        app.getSharedPreferences("libvText", Context.MODE_PRIVATE).edit().putString("safe_key", "k1").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        EditText title = activity.findViewById(R.id.title_input);
        EditText content = activity.findViewById(R.id.content_input);
        title.setText("Plan");
        content.setText("alpha beta alpha");
        idle();

        tap(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("alpha beta alpha", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(R.id.encrypt);
        assertEquals(RecordWriter.encrypt("alpha beta alpha", "k1", ""), content.getText().toString());
        tap(R.id.decrypt);
        assertEquals("alpha beta alpha", content.getText().toString());

        tap(R.id.searchWord);
        Intent searchIntent = shadowOf(activity).getNextStartedActivity();
        // The started intent runs in a real TextSearchActivity, and the editor changes in response
        // to that screen's actions.
        TextSearchActivity search = Robolectric.buildActivity(TextSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.tag_name)).setText("alpha");
        search.findViewById(R.id.bt_search).performClick();
        RecyclerView hits = search.findViewById(R.id.searchTextRecyclerView);
        hits.measure(0, 0);
        hits.layout(0, 0, 1000, 1000);
        // "alpha beta alpha" has two hits, and picking hit 1 selects 11 to 16, the second "alpha".
        assertEquals(2, hits.getAdapter().getItemCount());
        hits.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(11, content.getSelectionStart());
        assertEquals(16, content.getSelectionEnd());
        // A fresh search screen from the same intent replaces every "alpha" with "gamma" and then
        // finishes.
        search = Robolectric.buildActivity(TextSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.tag_name)).setText("alpha");
        ((EditText) search.findViewById(R.id.tag_pri)).setText("gamma");
        search.findViewById(R.id.bt_sure).performClick();
        idle();
        assertTrue(search.isFinishing());
        assertEquals("gamma beta gamma", content.getText().toString());

        // A chapter row for the current book is added so the picker lists it; the test takes the
        // last list entry to be that row.
        ContentValues chapter = new ContentValues();
        chapter.put("tag", AppSettings.currentTag);
        chapter.put("chapter", "Act two");
        chapter.put("content", "Act two");
        DataStoreImpl.database.insert("chapter", null, chapter);
        tap(R.id.setChara);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        int last = picker.getListView().getCount() - 1;
        // performItemClick with a null view still reaches the list's click listener, and the
        // choice lands in AppSettings.chapter and in "currentChara".
        picker.getListView().performItemClick(null, last, last);
        idle();
        assertEquals("Act two", AppSettings.chapter);
        assertEquals("Act two", app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getString("currentChara", ""));

        tap(R.id.toMd);
        // The positive button exports through ACTION_CREATE_DOCUMENT with "<title>.md" as the
        // name, and the result points at a cache file so the written text can be read back.
        confirm(AlertDialog.BUTTON_POSITIVE);
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("Plan.md", create.getStringExtra(Intent.EXTRA_TITLE));
        File exported = new File(app.getCacheDir(), "Plan.md");
        shadowOf(activity).receiveResult(create, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        idle();
        assertEquals("gamma beta gamma", new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8));

        tap(R.id.action_offline);
        // The offline action stores a copy of the text as a separate mark row under another title.
        assertEquals(1, count("select count(*) from mark where content = ? and title != 'Plan'", "gamma beta gamma"));

        tap(R.id.clear_all);
        // Clearing needs confirmation and then empties the editor.
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", content.getText().toString());

        tap(R.id.preview);
        // Preview switches the pager to page 1, lock toggles user swiping, and edit returns to
        // page 0.
        assertEquals(1, activity.viewPager.getCurrentItem());
        tap(R.id.lock);
        assertFalse(activity.viewPager.isUserInputEnabled());
        tap(R.id.lock);
        assertTrue(activity.viewPager.isUserInputEnabled());
        tap(R.id.edit);
        assertEquals(0, activity.viewPager.getCurrentItem());

        title.setText("Doomed");
        idle();
        // Renaming and idling saves the note, so AppSettings.currentId names a row that exists
        // before the delete.
        int id = AppSettings.currentId;
        assertEquals(1, count("select count(*) from mark where id = ?", "" + id));
        tap(R.id.action_delete_file);
        confirm(AlertDialog.BUTTON_POSITIVE);
        // Confirming the delete removes the row with that id.
        assertEquals(0, count("select count(*) from mark where id = ?", "" + id));
    }
}
