/*
 * Drives note sync against a live WebDAV server and, in one case, against a local stub HTTP
 * server. Each test gets its own randomly named folder, which setUp creates and tearDown deletes,
 * so runs never see each other's files. The settings preferences point the app at that folder
 * before any fragment is built. The first test takes MarkFragment through backup, pull and delete,
 * and polls with waitFor because that work finishes on background threads that post back to the
 * main looper. The other two fix how folder creation treats a folder made by someone else, and
 * when it gives up with WebdavException.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestApp;
import app.core.DataStoreImpl;
import app.data.SaveListener;
import app.remote.WebdavClient;
import app.remote.WebdavException;
import app.sync.SaveMarkdownTask;
import app.sync.SyncState;
import app.util.RecordWriter;

/** Against the real WebDAV server of build/webdav (started by .ci/run), in a fresh folder. */
@RunWith(RobolectricTestRunner.class)
public class MarkFragmentWebdavTest {
    Application app;
    WebdavClient dav;
    String base;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // Static state outlives a single test in the same JVM, so clearing it keeps an earlier
        // test's sync state, such as its loading flag, out of this one.
        SyncState.instance = null;
        dav = new WebdavClient();
        dav.setCredentials("writer", "lingxi-dav");
        // The trailing slash matters because later paths are joined by plain concatenation, e.g.
        // base + "Markdown/BookA/Ch1/Note.md" gives .../sync-<uuid>/Markdown/BookA/Ch1/Note.md.
        base = "http://127.0.0.1:8087/sync-" + UUID.randomUUID() + "/";
        dav.createDirectory(base);
        // commit writes synchronously, so the activity and fragment built next already read these
        // server settings.
        app.getSharedPreferences("libvSettings", 0).edit().putBoolean("webdav", true).putString("web_url", base)
                .putString("web_name", "writer").putString("web_pass", "lingxi-dav").commit();
    }

    @Test
    public void backupPullAndRemoteDelete() throws Exception {
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "settingPage")).setup().get();
        MarkFragment marks = new MarkFragment();
        // commitNow attaches the fragment at once, and idling then runs its posted startup work
        // before any note is inserted.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_other, marks).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Backup: a note not yet online goes to Markdown/<book>/<chapter>/<title>.md and is marked online.
        RecordWriter.insertMark(marks.markQuery, null, "Note", "BookA", "Hello", "2026-01-01 00:00:00", "undefined", 0, "Ch1", 1, 0);
        marks.startSync();
        String note = base + "Markdown/BookA/Ch1/Note.md";
        // Waits on both the remote file and the row's isOnline value, because the upload and the
        // database update are separate steps and the file alone could appear before the row is
        // marked.
        waitFor(() -> dav.exists(note) && "1".equals(row("Note")[1]));
        assertEquals("Hello", read(note));

        // Pull: a page only on the server becomes an online row.
        dav.createDirectory(base + "Markdown/BookB/");
        dav.createDirectory(base + "Markdown/BookB/Ch2/");
        dav.writeBytes(base + "Markdown/BookB/Ch2/Remote.md", "From the server".getBytes(StandardCharsets.UTF_8));
        marks.startManualSync(true);
        // The pull is judged finished once the shared SyncState no longer reports loading; the new
        // row is then read back from SQLite.
        waitFor(() -> !SyncState.getInstance().loading);
        String[] pulled = row("Remote");
        assertEquals("From the server", pulled[0]);
        assertEquals("1", pulled[1]);
        assertEquals("BookB", pulled[2]);
        assertEquals("Ch2", pulled[3]);

        // Delete of the selected note removes its row and its remote copy.
        Map<String, Object> selected = new HashMap<>();
        // Builds the selected row the way the list holds one: a map from column name to string
        // value, read straight from the mark table.
        Cursor cursor = DataStoreImpl.database.rawQuery("SELECT id, tag, chapter, title, isOnline, onlineId FROM mark WHERE title = ?", new String[]{"Note"});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            selected.put(cursor.getColumnName(i), cursor.getString(i));
        }
        cursor.close();
        Map<Integer, Object> selection = new HashMap<>();
        // The selection maps list position 0 to that row.
        selection.put(0, selected);
        // The list takes its activity when it first binds a row, as a shown selection has.
        marks.adapter.activity = activity;
        // Calling onClick with a null dialog and button 0 runs the delete path directly, without
        // showing any dialog.
        new SaveListener(marks, selection).onClick(null, 0);
        // Both the remote file and the local row must be gone, and polling covers the background
        // delete.
        waitFor(() -> !dav.exists(note) && row("Note") == null);
        assertFalse(dav.exists(note));
    }

    @Test
    public void uploadWhoseFolderIsMadeByAnotherUploadStillReachesItsChapter() throws Exception {
        // Another upload task made each folder between this task's check and its MKCOL (answered 405).
        for (String folder : new String[]{"Markdown/", "Markdown/BookA/", "Markdown/BookA/Ch1/"}) {
            dav.createDirectory(base + folder);
        }
        // Because exists always answers false, the task tries to create every folder on the path
        // even though all of them exist, as if another task had made them in between.
        WebdavClient racing = new WebdavClient() {
            @Override
            public boolean exists(String url) {
                return false;
            }
        };
        racing.setCredentials("writer", "lingxi-dav");
        File source = File.createTempFile("Note", ".md");
        Files.write(source.toPath(), "Hello".getBytes(StandardCharsets.UTF_8));
        DataStoreImpl store = new DataStoreImpl();
        store.open(app);
        // run() is called on the test thread, so the upload has finished by the time the file is
        // read back.
        new SaveMarkdownTask(base + "Markdown/", racing, "BookA", "Ch1", source.getPath(), "Note", store, 1, "Hello", "", "undefined", 0).run();
        assertEquals("Hello", read(base + "Markdown/BookA/Ch1/Note.md"));
    }

    @Test
    public void mkcolRefusedWhileTheFolderExistsAfterwardsCountsAsMadeAnyOtherThrows() throws Exception {
        // Apache answers the later of two racing MKCOLs 403; PROPFIND then finds the folder (207) or not (404).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean made = exchange.getRequestURI().getPath().startsWith("/Markdown/");
            // A length of -1 sends no body. Every MKCOL gets 403; any other request gets 207 when
            // its path is under /Markdown/ and 404 otherwise.
            exchange.sendResponseHeaders("MKCOL".equals(exchange.getRequestMethod()) ? 403 : made ? 207 : 404, -1);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // Must return normally: the MKCOL is refused, but the folder is found afterwards.
            new WebdavClient().createDirectory(host + "Markdown/");
            // Here the folder is still missing after the refusal, so creation has to throw.
            assertThrows(WebdavException.class, () -> new WebdavClient().createDirectory(host + "Other/"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Deletes the whole per-test folder together with everything the test wrote into it.
        dav.delete(base);
    }

    String read(String url) throws Exception {
        // The stream is closed by try-with-resources, and its bytes are decoded as UTF-8.
        try (InputStream in = dav.get(url)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** content, isOnline, tag and chapter of the mark with this title, or null. */
    static String[] row(String title) {
        // Only the first matching row is returned, and every column is read as a string, which is
        // why isOnline is compared with "1".
        try (Cursor cursor = DataStoreImpl.database.rawQuery("SELECT content, isOnline, tag, chapter FROM mark WHERE title = ?", new String[]{title})) {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)} : null;
        }
    }

    /** Runs the main looper until the background work is seen done (at most 20 s). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // 400 rounds of 50 ms give the 20 s ceiling, and each round idles the main looper so
        // callbacks posted by background threads get to run.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is evaluated once more, so a timeout fails here instead of passing
        // silently.
        assertEquals(true, done.call());
    }
}
