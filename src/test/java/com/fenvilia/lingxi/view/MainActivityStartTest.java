/*
 * Robolectric tests for MainActivity's first start and for how it handles EventBus messages. Each
 * test gets a fresh application from TestApp.start() and builds the activity through start(),
 * which also drains the main looper so seeding and dialogs have run. Results are then checked in
 * the database through count() or in the shown dialogs through ShadowDialog. Subscriber exceptions
 * are caught by registering the test itself on the default bus, so a MainActivity handler that
 * throws becomes a list entry instead of passing unseen. One test recreates the activity to check
 * that picker results still reach the new instance.
 */
package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.TestApp;
import app.core.DataStoreImpl;
import app.sync.MessageBundle;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    /**
     * Builds, creates, starts and resumes the activity, then idles the main looper so that work
     * posted during setup has finished before any assertion.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * String.valueOf turns a null toolbar title into the text "null" instead of throwing, so a
     * missing title fails the comparison rather than the test setup.
     */
    private static String sheetTitle(Dialog sheet) {
        return String.valueOf(((Toolbar) sheet.findViewById(R.id.toolbar)).getTitle());
    }

    /**
     * Returns the first column of the first row, so only queries that always yield a row, such as
     * count(*), are passed in; on an empty cursor moveToFirst fails and getInt would throw.
     * Try-with-resources closes the cursor either way.
     */
    private int count(String sql) {
        try (Cursor c = DataStoreImpl.database.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Filled only while the test is registered on the bus; an empty list means no subscriber threw
     * during the posts.
     */
    private final java.util.List<Throwable> thrown = new java.util.ArrayList<>();

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber throws, so receiving it here
     * turns a failure inside a MainActivity handler into a failed assertion.
     */
    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        thrown.add(event.throwable);
    }

    @Test
    public void bookAndChapterChangesPassAnInstanceThatHasNotShownTheEditSheet() {
        // Started before registering, so only exceptions from the two posts below are collected.
        start();
        EventBus.getDefault().register(this);
        try {
            EventBus.getDefault().post(new MessageBundle("book_change", ""));
            EventBus.getDefault().post(new MessageBundle("chara_change", ""));
        } finally {
            // Unregistering in finally keeps this object off the process-wide default bus even if
            // a post throws, so later tests do not deliver events to it.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(java.util.Collections.emptyList(), thrown);
    }

    @Test
    public void pickersAnsweredAfterARecreateStillSaveTheirResults() throws Exception {
        // Only the controller is kept, because recreate() replaces the activity and the results
        // below must reach the new instance.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // Both requests are made before the recreate; the assertions show the second carries the
        // Markdown text "# Plan" that must later be written to the chosen document.
        EventBus.getDefault().post(new MessageBundle("AddPic", ""));
        EventBus.getDefault().post(new MessageBundle("newMDFile", "# Plan", "Plan"));
        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/7");
        android.net.Uri document = android.net.Uri.parse("content://documents/document/plan.md");
        java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
        // The shadow resolver makes the image URI read back "IMG" and sends writes on the document
        // URI into written, so both results can be checked without real providers.
        shadowOf(app.getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream("IMG".getBytes()));
        shadowOf(app.getContentResolver()).registerOutputStream(document, written);
        // The results go straight to the recreated activity, so the pending Markdown text from
        // before the recreate has to survive it for the document write to happen.
        activity.onActivityResult(49, android.app.Activity.RESULT_OK, new android.content.Intent().setData(image));
        activity.onActivityResult(44, android.app.Activity.RESULT_OK, new android.content.Intent().setData(document));

        // Exactly one file in external Pictures, holding the three bytes registered for the image
        // URI.
        java.io.File[] pictures = app.getExternalFilesDir("Pictures").listFiles();
        assertEquals(1, pictures.length);
        assertEquals("IMG", new String(java.nio.file.Files.readAllBytes(pictures[0].toPath())));
        assertEquals("# Plan", written.toString());
    }

    @Test
    public void firstStartSeedsAndAsksForAgreementOnce() {
        start();
        // Seeding is checked by row counts: 15 rows in bar and one mark titled with the default
        // chapter string.
        assertEquals(15, count("select count(*) from bar"));
        assertEquals(1, count("select count(*) from mark where title = '" + app.getString(R.string.default_chapter_1) + "'"));
        // On first start the agreement sheet is the latest dialog; agreeing swaps it for the
        // privacy dialog, and agreeing there stores isAgree in libvSettings.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertEquals(app.getString(R.string.pref_title_agreement), sheetTitle(agreement));

        ((TextView) agreement.findViewById(R.id.agree)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertFalse(agreement.isShowing());
        assertTrue(privacy.isShowing());
        ((TextView) privacy.findViewById(R.id.agree)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getBoolean("isAgree", false));

        // reset() clears the latest dialog, so the null check only sees dialogs from the second
        // start; the unchanged bar count shows seeding is not repeated.
        ShadowDialog.reset();
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(15, count("select count(*) from bar"));
    }

    @Test
    public void disagreeingClosesTheApp() {
        MainActivity activity = start();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel)).performClick();
        // Cancel on the agreement sheet must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartListsTheIntroNoteAndFilesANewNoteInTheSeededBook() {
        MainActivity activity = start();
        // PullLoadMoreRecyclerView wraps a RecyclerView; on first start its adapter holds only the
        // intro note.
        RecyclerView list = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        assertEquals(1, list.getAdapter().getItemCount());
        ((TextView) activity.findViewById(R.id.title_input)).setText("Plan");
        shadowOf(Looper.getMainLooper()).idle();
        // The join on tag shows the new note "Plan" was filed under a book row, and on a fresh
        // start only the seeded book exists.
        assertEquals(1, count("select count(*) from mark m, book b where b.tag = m.tag and m.title = 'Plan'"));
    }

    @Test
    public void writtenNoteIsSavedToMark() {
        MainActivity activity = start();
        ((TextView) activity.findViewById(R.id.title_input)).setText("Plan");
        ((TextView) activity.findViewById(R.id.content_input)).setText("First line of the plan");
        shadowOf(Looper.getMainLooper()).idle();
        // Title and content are saved together into a single mark row once the looper has run.
        assertEquals(1, count("select count(*) from mark where title = 'Plan' and content = 'First line of the plan'"));
    }
}
