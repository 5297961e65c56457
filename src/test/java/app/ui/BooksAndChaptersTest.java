/*
 * Checks the book and chapter chooser in OtherActivity against rows inserted directly into the
 * database. Two books are seeded and only "Novel" gets a chapter. The test taps "Novel" and checks
 * that it becomes the current book in memory and in libvSettings. It then uses the toolbar's add
 * menu twice, once to create a chapter and once to create a book, and checks the lists, the stored
 * rows and the current book after each step.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.TestApp;
import app.core.DataStoreImpl;
import app.markdown.tools.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BooksAndChaptersTest {

    @Before
    public void setUp() {
        TestApp.start();
        // The static flag is fixed to false for every test instead of being left at whatever value
        // it last held.
        AppSettings.deepText = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Without an explicit measure and layout the RecyclerView creates no child views, so
     * getChildAt would find nothing.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void booksAreListedChosenMadeAndGetNewChapters() {
        Application app = RuntimeEnvironment.getApplication();
        new DataStoreImpl().open(app);
        SQLiteDatabase db = DataStoreImpl.database;
        // Two books, "Diary" with pir 1 and "Novel" with pir 2, each with a tag equal to its name.
        for (String[] row : new String[][]{{"Diary", "1"}, {"Novel", "2"}}) {
            ContentValues book = new ContentValues();
            book.put("content", row[0]);
            book.put("tag", row[0]);
            book.put("pir", row[1]);
            db.insert("book", null, book);
        }
        // Only "Novel" gets a chapter, so while "Diary" is current the chapter list starts empty.
        ContentValues chapter = new ContentValues();
        chapter.put("content", "Part one");
        chapter.put("chapter", "Part one");
        chapter.put("tag", "Novel");
        chapter.put("priority", "1");
        db.insert("chapter", null, chapter);
        // "Diary" is made current before the activity starts, so the first chapter list (asserted
        // empty) is Diary's.
        AppSettings.currentTag = "Diary";
        AppSettings.chapter = "";

        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "choosePage")).setup();
        OtherActivity activity = controller.get();
        idle();
        RecyclerView books = activity.findViewById(R.id.book_list);
        RecyclerView chapters = activity.findViewById(R.id.chara_list);
        layout(books);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals(0, chapters.getAdapter().getItemCount());

        // Tap the row of "Novel": it becomes the current book and its chapter is listed.
        int novel = "Novel".contentEquals(((TextView) books.getChildAt(0).findViewById(R.id.text)).getText()) ? 0 : 1;
        books.getChildAt(novel).performClick();
        idle();
        // The click changes the adapters' data, so both lists are laid out again before their rows
        // and counts are read.
        layout(books);
        layout(chapters);
        assertEquals("Novel", AppSettings.currentTag);
        // The choice is persisted under "currentBook" in libvSettings as well as in
        // AppSettings.currentTag.
        assertEquals("Novel", app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getString("currentBook", ""));
        assertTrue(((CheckBox) books.getChildAt(novel).findViewById(R.id.checkbox)).isChecked());
        assertEquals(1, chapters.getAdapter().getItemCount());

        // Toolbar "add", the middle card (chapter), then the name dialog: a chapter row of "Novel".
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.add, 0);
        idle();
        activity.findViewById(R.id.mid).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.autoEdit)).setText("Part two");
        activity.findViewById(R.id.ok).performClick();
        idle();
        layout(chapters);
        assertEquals(2, chapters.getAdapter().getItemCount());
        // The new chapter must be stored with the current book's name as its tag.
        try (Cursor row = db.rawQuery("SELECT tag FROM chapter WHERE content = ?", new String[]{"Part two"})) {
            assertTrue(row.moveToFirst());
            assertEquals("Novel", row.getString(0));
        }

        // Toolbar "add", the first card (book), then the name dialog: "Poems" is listed and becomes the current book.
        toolbar.getMenu().performIdentifierAction(R.id.add, 0);
        idle();
        // "no" is the id of the first card, which creates a book.
        activity.findViewById(R.id.no).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.autoEdit)).setText("Poems");
        activity.findViewById(R.id.ok).performClick();
        idle();
        layout(books);
        // The new book is listed and becomes current straight away, both in memory and in the
        // stored setting.
        assertEquals(3, books.getAdapter().getItemCount());
        assertEquals("Poems", AppSettings.currentTag);
        assertEquals("Poems", app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getString("currentBook", ""));
        controller.pause().stop().destroy();
    }
}
