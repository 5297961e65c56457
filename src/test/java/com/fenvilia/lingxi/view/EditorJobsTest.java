/*
 * Exercises the note editor inside MainActivity end to end. It covers opening notes from the list,
 * the live word count and saving as the user types, long notes moved into .md files, and undo,
 * redo and paste. It also covers the quick-insert grid backed by the bar table, the gallery
 * picture flow, and saving after the editor fragment is detached. setUp marks the agreement
 * accepted and selects book "Novel" and chapter "Part one" in "libvSettings". Every test must
 * start MainActivity through start(), because tearDown uses the controller it stores. row and
 * count query DataStoreImpl.database directly to check what the UI saved, and idle runs posted
 * main-thread work after each UI action.
 */
package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.widget.MiaDEditView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.TestApp;
import app.core.DataStoreImpl;
import app.markdown.tools.AppSettings;
import app.sync.MessageBundle;
import app.ui.MarkDateSwipeCallback;
import app.util.RecordWriter;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.start();
        // commit() writes synchronously, so MainActivity sees these settings when start() creates
        // it.
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true)
                .putString("currentBook", "Novel").putString("currentChara", "Part one").commit();
    }

    private static void idle() {
        // Runs all work posted to the main looper; the tests call it after each UI action and
        // before checking results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // setup() drives create, start, resume and visible, and the controller is kept so tearDown
        // can end the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Closing the app resets the open note's statics for the next test.
        controller.get().finish();
        // finish() alone does not advance the lifecycle in Robolectric, so the controller drives
        // pause, stop and destroy explicitly.
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first row's columns as strings, or null when the query is empty; callers index
     * it directly, so a missing row fails with a NullPointerException.
     */
    private String[] row(String sql, String... args) {
        try (Cursor c = DataStoreImpl.database.rawQuery(sql, args)) {
            if (!c.moveToFirst()) {
                return null;
            }
            String[] r = new String[c.getColumnCount()];
            for (int i = 0; i < r.length; i++) {
                r[i] = c.getString(i);
            }
            return r;
        }
    }

    @Test
    public void wordCountNewNoteReopenedNoteAndLongNote() throws Exception {
        // Opening the store first gives RecordWriter a live database to insert into before
        // MainActivity exists.
        new DataStoreImpl().open(app);
        // The book "Novel" and chapter "Part one" match what setUp selects, so the note shows up
        // in the list.
        RecordWriter.insertMark(new DataStoreImpl(), null, "Old note", "Novel", "the lighthouse at dusk",
                "2024-01-01 10:00:00", "undefined", 0, "Part one", 1, 0);
        MainActivity activity = start();
        EditText title = activity.findViewById(R.id.title_input);
        MiaDEditView content = activity.findViewById(R.id.content_input);

        // A note tapped in the list opens in the editor.
        PullLoadMoreRecyclerView pull = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView list = pull.getRecyclerView();
        // Measuring and laying out the list gives it a size so it binds rows; without this,
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        idle();
        assertEquals("Old note", title.getText().toString());
        assertEquals("the lighthouse at dusk", content.getText().toString());

        // The word count follows the text.
        content.setText("one two 三");
        idle();
        assertEquals(3, activity.wordCount);

        // The fab starts a new note.
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("", title.getText().toString());
        assertEquals("", content.getText().toString());
        title.setText("Second");
        content.setText("a new body");
        idle();
        // Typing alone saves the new note, and the old note's row keeps the text typed into it
        // before the fab was pressed.
        assertEquals("a new body", row("select content from mark where title = 'Second'")[0]);
        assertEquals("one two 三", row("select content from mark where title = 'Old note'")[0]);

        // A note over the length limit goes to an .md file; the row keeps its start and the path.
        activity.findViewById(R.id.fab).performClick();
        idle();
        StringBuilder longText = new StringBuilder();
        // Each line is 25 characters and the loop stops at the first length above 500000, so after
        // 20001 lines the text is 500025 characters long.
        while (longText.length() <= 500000) {
            longText.append("A line of the long note.\n");
        }
        title.setText("Long");
        content.setText(longText.toString());
        idle();
        // A short real-time wait followed by another idle gives the file write time to finish
        // before the row is read.
        Thread.sleep(500);
        idle();
        String[] r = row("select content, onlineId, isOnline from mark where title = 'Long'");
        // The row keeps the first 500 characters, isOnline is -1 and onlineId holds the .md path,
        // while the file holds the whole text.
        assertEquals(longText.substring(0, 500), r[0]);
        assertEquals("-1", r[2]);
        assertTrue(r[1].endsWith(".md"));
        assertEquals(longText.toString(), new String(Files.readAllBytes(new File(r[1]).toPath()), "UTF-8"));

        // Reopened from the list, the long note shows its whole text again.
        listItem(list, "Old note").performClick();
        idle();
        assertEquals("one two 三", content.getText().toString());
        listItem(list, "Long").performClick();
        idle();
        // Opening the long note must read the full text back from its file, not the truncated
        // column.
        assertEquals(longText.toString(), content.getText().toString());
    }

    @Test
    public void longNoteReopenedAfterARestartShowsItsFile() throws Exception {
        // The test writes the file itself and points a row at it, as a long note saved before a
        // restart would be.
        File md = new File(app.getExternalFilesDir(null), "long.md");
        Files.write(md.toPath(), "the whole long text\n".getBytes("UTF-8"));
        new DataStoreImpl().open(app);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Long", "Novel", "the whole", "2024-01-01 10:00:00",
                md.getPath(), -1, "Part one", 1, 0);
        // The largest id is the row just inserted.
        int id = (int) DataStoreImpl.database.compileStatement("select max(id) from mark").simpleQueryForLong();
        // currentId is cleared and currentPage points to the new row, so the note shown at startup
        // can only come from the preferences.
        AppSettings.currentId = 0;
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isFirst", true).putInt("currentPage", id).commit();
        MiaDEditView content = start().findViewById(R.id.content_input);
        // The editor must show the file's text, not the short start kept in the row.
        assertEquals("the whole long text\n", content.getText().toString());
    }

    /**
     * Returns the attached row whose subtree has a TextView with exactly this title, or null.
     * findViewsWithText matches substrings regardless of case, hence the exact contentEquals
     * check.
     */
    private static View listItem(RecyclerView list, String title) {
        // Exact 1080 by 1920 specs give the list room to lay out rows; only attached children are
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (title.contentEquals(((TextView) v).getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Scans grid cells by the label in date_input_1 and returns that TextView, or null; the
     * 3000-pixel height lets more cells be laid out than a screen would.
     */
    private static TextView barItem(RecyclerView grid, String label) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 3000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.date_input_1);
            if (label.contentEquals(text.getText())) {
                return text;
            }
        }
        return null;
    }

    /**
     * Fills the item dialog's content, icon and size fields with snippet, label and the third
     * argument, then presses the positive button. The edit case below shows that third value
     * stored in the bar row's title column.
     */
    private static void fillEditDialog(String snippet, String label, String cursor) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText(snippet);
        ((EditText) dialog.findViewById(R.id.icon)).setText(label);
        ((EditText) dialog.findViewById(R.id.size)).setText(cursor);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Counts returned rows rather than reading count(*), so the queries here select ids.
     */
    private int count(String sql, String... args) {
        try (Cursor c = DataStoreImpl.database.rawQuery(sql, args)) {
            return c.getCount();
        }
    }

    @Test
    public void undoRedoPasteAndTheQuickInsertGrid() {
        MainActivity activity = start();
        MiaDEditView content = activity.findViewById(R.id.content_input);
        RecyclerView grid = activity.findViewById(R.id.qucikbarView);
        content.setText("Hello");
        content.setSelection(5);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", " world"));
        activity.findViewById(R.id.all).performClick();
        assertEquals("Hello world", content.getText().toString());
        // Undo and redo each step over the single paste.
        activity.findViewById(R.id.undo).performClick();
        assertEquals("Hello", content.getText().toString());
        activity.findViewById(R.id.redo).performClick();
        assertEquals("Hello world", content.getText().toString());

        // A tap inserts the snippet and puts the cursor inside it.
        content.setText("");
        barItem(grid, "B").performClick();
        idle();
        // "B" inserts "****" and leaves the cursor at 2, between the two pairs of stars.
        assertEquals("****", content.getText().toString());
        assertEquals(2, content.getSelectionStart());

        // The picture item asks for the alt text and link.
        content.setText("");
        // This label is the picture item; its dialog's positive button builds a Markdown image
        // from the alt text and the link.
        barItem(grid, "\uD83C\uDF91").performClick();
        idle();
        AlertDialog picture = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) picture.findViewById(R.id.alt_image)).setText("cat");
        ((EditText) picture.findViewById(R.id.url_image)).setText("https://example.org/cat.png");
        picture.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("![cat](https://example.org/cat.png)", content.getText().toString());

        // "+" adds an item; a date pattern inserts today's date.
        barItem(grid, "+").performClick();
        idle();
        fillEditDialog("#yyyy-MM-dd", "D", "11");
        // The new item takes the place of "+" in the order (time "2"), so the grid can sort it.
        assertEquals(1, count("select id from bar where tag = 'D' and content = '#yyyy-MM-dd' and time = '2'"));
        content.setText("");
        barItem(grid, "D").performClick();
        idle();
        // Compared against SimpleDateFormat with the default locale, so the inserted text is
        // today's date in the snippet's pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), content.getText().toString());

        // Dragging "D" to the front ranks every item anew, "D" highest.
        RecyclerView.ViewHolder dragged = grid.getChildViewHolder((View) barItem(grid, "D").getParent());
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        // onMoved is called directly with the dragged holder and the holder at position 0, as a
        // drag would call it, without simulating touch.
        new MarkDateSwipeCallback(FragmentManager.findFragment(grid)).onMoved(grid, dragged, dragged.getAdapterPosition(), first, 0, 0, 0);
        idle();
        // After the move "D" has time 16 and "->|" has 15, so higher time values rank earlier.
        assertEquals(1, count("select id from bar where tag = 'D' and time = '16'"));
        assertEquals(1, count("select id from bar where tag = '->|' and time = '15'"));

        // A long press edits the item, or deletes it.
        barItem(grid, "B").performLongClick();
        idle();
        fillEditDialog("__", "Bold", "1");
        assertEquals(1, count("select id from bar where tag = 'Bold' and content = '__' and title = '1'"));
        barItem(grid, "Bold").performLongClick();
        // The neutral button of the long-press dialog deletes the item, removing both the row and
        // its grid cell.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, count("select id from bar where tag = 'Bold'"));
        // barItem returns null once no laid-out cell carries the label.
        assertEquals(null, barItem(grid, "Bold"));
    }

    @Test
    public void quickInsertGridEditModeAndOddItems() {
        MainActivity activity = start();
        MiaDEditView content = activity.findViewById(R.id.content_input);
        RecyclerView grid = activity.findViewById(R.id.qucikbarView);

        // An item saved with an empty order is not added.
        barItem(grid, "+").performClick();
        idle();
        // With an empty third field, nothing is written to bar.
        fillEditDialog("x", "X", "");
        assertEquals(0, count("select id from bar where tag = 'X'"));

        // A snippet that looks like a date but is no date pattern is inserted as written.
        barItem(grid, "+").performClick();
        idle();
        // This snippet is inserted literally because it is not a date pattern.
        fillEditDialog("Due yyyy-MM-dd", "Due", "3");
        content.setText("");
        barItem(grid, "Due").performClick();
        idle();
        assertEquals("Due yyyy-MM-dd", content.getText().toString());

        // In edit mode a tap inserts nothing.
        activity.findViewById(R.id.edition).performClick();
        idle();
        content.setText("");
        barItem(grid, "B").performClick();
        idle();
        assertEquals("", content.getText().toString());
    }

    @Test
    public void editorPanelKeepsItsPageWhenItsTabsAreRebuilt() {
        ViewPager2 panel = start().findViewById(R.id.edit_quick_view_pager);
        // Rebuilding the adapter must not move the pager off page 0.
        panel.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(0, panel.getCurrentItem());
    }

    @Test
    public void pictureFromTheGalleryIsCopiedIntoPicturesAndLinked() throws Exception {
        MainActivity activity = start();
        MiaDEditView content = activity.findViewById(R.id.content_input);
        content.setText("");
        barItem(activity.findViewById(R.id.qucikbarView), "\uD83C\uDF91").performClick();
        // The picture dialog's neutral button opens the gallery picker instead of taking a typed
        // link.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // The shadow content resolver serves these bytes for the picked URI, so the copy can be
        // compared byte for byte.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // Pictures must hold exactly one file with identical bytes, and the editor gets an image
        // link with empty alt text and the copy's absolute path.
        File[] pictures = app.getExternalFilesDir("Pictures").listFiles();
        assertEquals(1, pictures.length);
        assertArrayEquals(image, Files.readAllBytes(pictures[0].toPath()));
        assertEquals("![](" + pictures[0].getAbsolutePath() + ")", content.getText().toString());
    }

    @Test
    public void editorOnTheBackStackStillSavesABookChange() {
        MainActivity activity = start();
        EditText title = activity.findViewById(R.id.title_input);
        MiaDEditView content = activity.findViewById(R.id.content_input);
        title.setText("Plan");
        content.setText("first");
        idle();
        // Detached as on a back stack: the view is destroyed, the fragment stays.
        FragmentManager fm = activity.getSupportFragmentManager();
        // commitNow detaches synchronously, destroying the editor's view while the fragment stays
        // in the manager.
        fm.beginTransaction().detach(activity.editorFragment).commitNow();
        AppSettings.currentTag = "Other";
        // With currentTag set to "Other", a "book_change" event must move the open note to that
        // book even though the editor has no view.
        EventBus.getDefault().post(new MessageBundle("book_change", ""));
        idle();
        assertEquals("Other", row("select tag from mark where title = 'Plan'")[0]);
    }
}
