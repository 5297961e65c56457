/*
 * Exercises the book export flow under Robolectric. It seeds one book with two chapters and one
 * note per chapter straight into the database, leaves MainActivity stopped behind OtherActivity,
 * and picks "export" on the book's row. It then checks that the follow-up dialog belongs to the
 * front activity, answers the create-document request with a file of its own, and compares the
 * written text. A second pass takes the neutral button and polls external storage until the
 * background save has written the same text.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
import app.util.RecordWriter;

@RunWith(RobolectricTestRunner.class)
public class BookExportTest {

    @Before
    public void setUp() {
        // Called before each test method; the test relies on it for its starting application
        // state.
        TestApp.start();
    }

    /**
     * Runs every task queued on the main looper, so posted UI work such as fragment transactions,
     * dialogs and result callbacks has finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookIsExportedAsTxtWithEveryChapterInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit is synchronous, so the flag is stored before any activity below reads
        // libvSettings.
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
        // Opening the store fills the static DataStoreImpl.database that the raw inserts below use
        // directly.
        new DataStoreImpl().open(app);
        SQLiteDatabase db = DataStoreImpl.database;
        ContentValues book = new ContentValues();
        book.put("content", "Novel");
        book.put("tag", "Novel");
        book.put("pir", "5");
        db.insert("book", null, book);
        // Each pair is a chapter name and its priority. The priorities run opposite to the name
        // order, and the assertion further down expects "Part one" before "Part two".
        String[][] chapters = {{"Part one", "2"}, {"Part two", "1"}};
        for (String[] c : chapters) {
            ContentValues chapter = new ContentValues();
            chapter.put("content", c[0]);
            chapter.put("chapter", c[0]);
            chapter.put("tag", "Novel");
            chapter.put("priority", c[1]);
            db.insert("chapter", null, chapter);
        }
        // There is one note per chapter, tied to the book "Novel" and to its chapter by name.
        // Their titles and bodies are what the exported text must show under each chapter.
        RecordWriter.insertMark(new DataStoreImpl(), null, "Opening", "Novel", "It was dark.", "2024-01-01 10:00:00",
                "undefined", 0, "Part one", 1, 0);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Ending", "Novel", "It was light.", "2024-01-01 11:00:00",
                "undefined", 0, "Part two", 1, 0);

        // MainActivity (with BookEditFragment in its drawer) stays behind, stopped, as on a device.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.pause().stop();
        // The "choosePage" extra makes OtherActivity show the book list that this test clicks in.
        ActivityController<OtherActivity> otherController = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "choosePage")).setup();
        OtherActivity other = otherController.get();
        idle();
        RecyclerView books = other.findViewById(R.id.book_list);
        // Robolectric does not lay views out on its own. Measuring and laying out at 1080x1920
        // creates the row views that getChildAt walks.
        books.measure(0, 0);
        books.layout(0, 0, 1080, 1920);
        View novel = null;
        // Keeps the row whose text view reads "Novel". If no row matched, novel stays null and the
        // click below throws.
        for (int i = 0; i < books.getChildCount(); i++) {
            if ("Novel".contentEquals(((TextView) books.getChildAt(i).findViewById(R.id.text)).getText())) {
                novel = books.getChildAt(i);
            }
        }
        // Book options, "export": the drawer's BookEditFragment writes the text, then asks.
        novel.findViewById(R.id.icon).performClick();
        idle();
        other.findViewById(R.id.ok).performClick();
        idle();
        // The question is asked on OtherActivity, the activity in front.
        Context asker = ShadowDialog.getLatestDialog().getContext();
        while (!(asker instanceof Activity)) asker = ((ContextWrapper) asker).getBaseContext();
        assertSame(other, asker);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The positive answer starts ACTION_CREATE_DOCUMENT for a result, with the book name plus
        // ".txt" as the suggested title.
        Intent create = shadowOf(other).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("Novel.txt", create.getStringExtra(Intent.EXTRA_TITLE));
        // The test plays the document picker. It creates an empty file in the cache and hands its
        // file Uri back as the result.
        File target = new File(app.getCacheDir(), "chosen.txt");
        target.createNewFile();
        // Read before the result arrives: it names the temporary file the export writes first,
        // which must be gone once the text is copied.
        String temp = other.pendingFilePath;
        shadowOf(other).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        idle();
        String text = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
        String catalog = app.getString(R.string.bookCatalog);
        String range = app.getString(R.string.chapterRange);
        // The expected layout is the catalog heading, then a bullet list of chapter names. For
        // each chapter follow the range heading, the chapter name, the note title and the note
        // body, with each block ending in a blank line.
        assertEquals(catalog + "\n\n* Part one\n* Part two\n\n"
                + range + "\n\nPart one\nOpening\nIt was dark.\n\n"
                + range + "\n\nPart two\nEnding\nIt was light.\n\n", text);
        assertFalse(new File(temp).exists());

        // Auto export: the storage permission (granted), then MarkDownL/<book>.txt with the same text.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        novel.findViewById(R.id.icon).performClick();
        idle();
        other.findViewById(R.id.ok).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        File auto = new File(Environment.getExternalStorageDirectory(), "MarkDownL/Novel.txt");
        // FileSaveTask writes on an AsyncTask thread: wait for it (up to 10 s).
        for (int i = 0; i < 100 && !(auto.exists() && auto.length() == target.length()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(text, new String(Files.readAllBytes(auto.toPath()), StandardCharsets.UTF_8));
        // Both activities are torn down so the test leaves no live activity behind.
        otherController.pause().stop().destroy();
        main.destroy();
    }
}
