/*
 * Covers MarkFragment's toolbar menu and the delete of a note kept in a file, then
 * BookChapterListFragment's drag reordering, rename, delete and choice of books and chapters. Data
 * goes straight into SQLite before the activity is built; each step is a simulated click or menu
 * action followed by idling the main looper, and the result is read back from the tables. The
 * helper one fetches single values, and row lays the list out and finds a visible child by its
 * text, so the clicks reach real views. Steps run in order and build on each other, such as
 * deleting the book just renamed.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.MainActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.TestApp;
import app.core.DataStoreImpl;
import app.markdown.tools.AppSettings;
import app.util.RecordWriter;

/** The note list's toolbar menu and deletes, the book and chapter edits, auto export, clipboard dialog. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndBooksMoreTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String where, String arg) {
        try (Cursor c = DataStoreImpl.database.rawQuery("SELECT id FROM mark WHERE " + where, new String[]{arg})) {
            return c.getCount();
        }
    }

    @Test
    public void noteListMenuStartsWhatItNamesAndALongFileNoteIsDeletedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true)
                .putString("currentBook", "Novel").putString("currentChara", "Part one").commit();
        new DataStoreImpl().open(app);
        // An empty file in the app's files directory; the Long mark gets its path, and the test
        // later requires the delete to remove it.
        File longNote = new File(app.getFilesDir(), "Long.md");
        longNote.createNewFile();
        RecordWriter.insertMark(new DataStoreImpl(), null, "Short", "Novel", "short text", "2024-01-01 10:00:00",
                "undefined", 0, "Part one", 1, 0);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Other", "Novel", "other text", "2024-01-01 09:00:00",
                "undefined", 0, "Part one", 1, 0);
        // Its time is the latest of the three, and the test relies on that when it checks the
        // first child and expects Long to be removed.
        RecordWriter.insertMark(new DataStoreImpl(), null, "Long", "Novel", "", "2024-01-01 11:00:00",
                longNote.getPath(), -1, "Part one", 1, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        PullLoadMoreRecyclerView pull = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        MarkFragment fragment = FragmentManager.findFragment(pull);
        Toolbar toolbar = fragment.rootView.findViewById(R.id.toolbar);

        // A long note kept in a file: its file and row go, and only its row leaves the list.
        RecyclerView list = pull.getRecyclerView();
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        idle();
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.action_add).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(longNote.exists());
        assertEquals(0, count("title = ?", "Long"));
        assertEquals(1, count("title = ?", "Short"));
        // Two notes remain, and Short is still stored.
        assertEquals(2, list.getAdapter().getItemCount());

        // Search: the dialog's keyword filters the list.
        toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        idle();
        ((EditText) activity.findViewById(R.id.autoEdit)).setText("short");
        activity.findViewById(R.id.ok).performClick();
        idle();
        // "short" matches only the Short note, since the other remaining note holds "other text".
        assertEquals(1, pull.getRecyclerView().getAdapter().getItemCount());
        // Each pair is a menu id name and the fragment extra expected on the started
        // OtherActivity; getIdentifier resolves the id by name.
        String[][] pages = {{"my_account", "loginPage"}, {"menu_settings", "settingPage"}, {"menu_about", "aboutPage"}};
        for (String[] p : pages) {
            toolbar.getMenu().performIdentifierAction(app.getResources().getIdentifier(p[0], "id", app.getPackageName()), 0);
            // getNextStartedActivity consumes the intent, so each check sees only the one its menu
            // item just started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(OtherActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(p[1], started.getStringExtra("fragment"));
        }
        toolbar.getMenu().performIdentifierAction(R.id.menu_feedback, 0);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        toolbar.getMenu().performIdentifierAction(R.id.menu_rate, 0);
        // The rate item opens a market URI built from the package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        toolbar.getMenu().performIdentifierAction(R.id.menu_default, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        controller.pause().stop().destroy();
    }
    /**
     * Returns the first column of the first row as a string, or null when nothing matches.
     */
    private static String one(String sql, String... args) {
        try (Cursor c = DataStoreImpl.database.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Lays the list out first so children exist, then scans only attached children; an off-screen
     * row gives null. contentEquals is used because getText returns a CharSequence.
     */
    private static View row(RecyclerView list, int textId, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void booksAndChaptersAreReorderedRenamedDeletedAndChosen() {
        Application app = RuntimeEnvironment.getApplication();
        new DataStoreImpl().open(app);
        SQLiteDatabase db = DataStoreImpl.database;
        // Diary is given pir 1 and Novel pir 2.
        for (String[] b : new String[][]{{"Diary", "1"}, {"Novel", "2"}}) {
            ContentValues book = new ContentValues();
            book.put("content", b[0]);
            book.put("tag", b[0]);
            book.put("pir", b[1]);
            db.insert("book", null, book);
        }
        // Part one is given priority 2 and Part two priority 1.
        for (String[] c : new String[][]{{"Part one", "2"}, {"Part two", "1"}}) {
            ContentValues chapter = new ContentValues();
            chapter.put("content", c[0]);
            chapter.put("chapter", c[0]);
            chapter.put("tag", "Novel");
            chapter.put("priority", c[1]);
            db.insert("chapter", null, chapter);
        }
        RecordWriter.insertMark(new DataStoreImpl(), null, "Kept", "Diary", "text", "2024-01-01 10:00:00",
                "undefined", 0, "Part one", 1, 0);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Opening", "Novel", "text", "2024-01-01 10:00:00",
                "undefined", 0, "Part one", 1, 0);
        // The static current book is Novel with no chapter, so the chapter list shows Novel's
        // chapters.
        AppSettings.currentTag = "Novel";
        AppSettings.chapter = "";
        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "choosePage")).setup();
        OtherActivity activity = controller.get();
        idle();
        RecyclerView books = activity.findViewById(R.id.book_list);
        RecyclerView chapters = activity.findViewById(R.id.chara_list);
        BookChapterListFragment fragment = FragmentManager.findFragment(books);

        // Drag: the moved rows get descending priorities.
        row(books, R.id.text, "Novel");
        // Moving position 1 onto 0; with two books the descending priorities are 2 and 1, so the
        // book now on top must hold 2.
        new MarkBookSwipeCallback(fragment).onMoved(books, books.findViewHolderForAdapterPosition(1), 1,
                books.findViewHolderForAdapterPosition(0), 0, 0, 0);
        String top = fragment.bookAdapter.books.get(0).getContent();
        assertEquals("2", one("SELECT pir FROM book WHERE content = ?", top));
        row(chapters, R.id.card_character_text, "Part one");
        // Captured before the move; after moving from 0 to 1 this chapter is second and must hold
        // priority 1.
        String movedDown = fragment.characterAdapter.characters.get(0).getContent();
        new ChapterDragCallback(fragment).onMoved(chapters, chapters.findViewHolderForAdapterPosition(0), 0,
                chapters.findViewHolderForAdapterPosition(1), 1, 0, 0);
        assertEquals("1", one("SELECT priority FROM chapter WHERE content = ?", movedDown));

        // Book options, "rename or delete": rename Diary to Journal (its notes and place follow), then delete it.
        String diaryPriority = one("SELECT pir FROM book WHERE content = ?", "Diary");
        row(books, R.id.text, "Diary").findViewById(R.id.icon).performClick();
        idle();
        // In the options dialog, no opens the rename editor, whose confirm button is
        // to_toolbar_f_btn.
        activity.findViewById(R.id.no).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.editText1)).setText("Journal");
        activity.findViewById(R.id.to_toolbar_f_btn).performClick();
        idle();
        // One query checks both values, e.g. "Journal|1": tag renamed, pir unchanged.
        assertEquals("Journal|" + diaryPriority, one("SELECT tag || '|' || pir FROM book WHERE content = ?", "Journal"));
        assertEquals("Journal", one("SELECT tag FROM mark WHERE title = ?", "Kept"));
        row(books, R.id.text, "Journal").findViewById(R.id.icon).performClick();
        idle();
        activity.findViewById(R.id.no).performClick();
        idle();
        ((Toolbar) activity.getSupportFragmentManager().findFragmentById(R.id.dialog).getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_clear, 0);
        idle();
        assertNull(one("SELECT id FROM book WHERE content = ?", "Journal"));
        // Only Novel is left in the book list.
        assertEquals(1, books.getAdapter().getItemCount());

        // Chapter options: rename Part one (its notes follow), delete Part two.
        row(chapters, R.id.card_character_text, "Part one").findViewById(R.id.card_character_icon).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.fileNameEdit)).setText("Chapter one");
        activity.findViewById(R.id.okBtn).performClick();
        idle();
        assertEquals("Chapter one", one("SELECT chapter FROM chapter WHERE content = ?", "Chapter one"));
        assertEquals("Chapter one", one("SELECT chapter FROM mark WHERE title = ?", "Opening"));
        row(chapters, R.id.card_character_text, "Part two").findViewById(R.id.card_character_icon).performClick();
        idle();
        ((Toolbar) activity.findViewById(R.id.dialog_toolbar)).getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        assertNull(one("SELECT id FROM chapter WHERE content = ?", "Part two"));
        assertEquals(1, chapters.getAdapter().getItemCount());

        // Choosing a chapter makes it current and closes the page.
        row(chapters, R.id.card_character_text, "Chapter one").performClick();
        idle();
        assertEquals("Chapter one", app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getString("currentChara", ""));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
