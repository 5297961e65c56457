/*
 * Tests backup and pull between the local mark table and a local API server process. vipUser logs
 * a user in, grants VIP through a test endpoint, and copies the VIP fields into LibvUser.
 * openMarks attaches a MarkFragment, which starts a backup. startManualSync(true) pulls pages
 * down. rows() reads marks back through the DataStore. The SyncState flags, the EventBus
 * subscribers and the static database handles are reset around each test, so one test's sync does
 * not leak into the next.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.DataBaseResult;
import com.fenvilia.lingxi.bean.LibvUser;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.TestApp;
import app.core.DataStore;
import app.core.DataStoreImpl;
import app.sync.SyncState;
import app.util.RecordWriter;
import config.ApiConfig;

/** Cloud backup, pull and pages against the server stand-in stubs/api_server.py. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    Process server;
    /**
     * Opened in setUp; rows() queries the mark table through it.
     */
    DataStore store;
    final List<Object> subscribers = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        app.markdown.tools.AppSettings.currentTag = "";
        app.markdown.tools.AppSettings.chapter = "";
        // SyncState is a singleton, so both flags are cleared and each test starts with no pull or
        // backup marked as running.
        SyncState.getInstance().loading = false;
        SyncState.getInstance().backingUp = false;
        server = TestApp.startApiServer();
        store = new DataStoreImpl();
        store.open(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (Object f : subscribers) {
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(f)) org.greenrobot.eventbus.EventBus.getDefault().unregister(f);
        }
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        model.SqliteDataModel.dbHelper = null;
        model.SqliteDataModel.db = null;
        server.destroy();
        ApiConfig.base = null;
    }

    /** A logged-in user whose VIP was bought (granted by the stand-in's test call), stored as /user/info gives it. */
    static String vipUser(String name) throws Exception {
        // The order matters. The user logs in, /test/grantVip adds 30 days, and only then does the
        // code stored by the login authorise /user/info.
        AccountTest.loggedIn(name, "pw");
        AccountTest.post("/test/grantVip", "username=" + name + "&days=30");
        String code = new LibvUser().getCode();
        JSONObject info = AccountTest.post("/user/info", "username=" + name + "&code=" + code);
        // The VIP and time fields from /user/info are written into LibvUser, so the app's local
        // checks see a VIP user.
        new LibvUser().setVIP(info.getString("vip"));
        new LibvUser().setTime(info.getString("time"));
        return code;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, String>> rows(String where) {
        DataBaseResult[] found = new DataBaseResult[1];
        store.query("mark", where, RecordWriter.queryOptions(), result -> found[0] = result);
        return (List<Map<String, String>>) found[0].getData().get("data");
    }

    /** The note list, as the account screens show it; attaching it starts a backup. */
    MarkFragment openMarks() {
        // A loginPage activity hosts the fragment in fragment_other. commitNow attaches it
        // synchronously, so the backup has started by the time this returns.
        OtherActivity activity = AccountTest.open("loginPage");
        MarkFragment fragment = new MarkFragment();
        subscribers.add(fragment);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_other, fragment).commitNow();
        return fragment;
    }

    @Test
    public void backupOfThreeNotesSendsEachAsItsOwnPage() throws Exception {
        String code = vipUser("kay");
        // Three notes in two books; titles of different lengths, as DuplicateRequestInterceptor refuses
        // a body of a length already sent within the second.
        for (String[] n : new String[][]{{"One", "Book"}, {"Four", "Book"}, {"Seven", "Other"}}) {
            // Each title is also the prefix of its note's content, which the final loop uses to
            // match every server page to its local row.
            RecordWriter.insertMark(store, null, n[0], n[1], n[0] + " text", "2024-01-01 10:00:00", "undefined", 0, "Chapter", 1, 0);
        }
        openMarks();
        // Waits until all three local rows have been marked online by the backup.
        assertTrue(AccountTest.waitFor(() -> rows("where isOnline = 1").size() == 3));
        org.json.JSONArray pages = new org.json.JSONArray(AccountTest.postRaw("/page/query", "username=kay&code=" + code + "&pageNum=0"));
        assertEquals(3, pages.length());
        for (Map<String, String> row : rows("")) {
            // onlineId links each local row to its server page id.
            JSONObject page = AccountTest.post("/page/queryOne", "username=kay&code=" + code + "&id=" + row.get("onlineId"));
            assertEquals(row.get("title") + " text", page.getString("content"));
        }
    }

    @Test
    public void pullOfMoreThanOnePageOf20Completes() throws Exception {
        String code = vipUser("lee");
        // 21 pages, one more than a single pull page of 20 as the test name puts it, so the pull
        // has to fetch a second page.
        for (int i = 0; i < 21; i++) {
            AccountTest.post("/page/add", "username=lee&code=" + code + "&Title=Page" + i + "&Content=Text&Book=Book&Chara=Chapter&status=1");
        }
        openMarks().startManualSync(true);
        // The wait ends once loading is false and all 21 pages exist as local notes.
        MarkFragmentWebdavTest.waitFor(() -> !SyncState.getInstance().loading && rows("").size() == 21);
    }

    @Test
    public void failedLookupOfAPagesLastNoteStillEndsItsWait() {
        // The pull waits while columnCount is 1; the lookup of the page's last note failed.
        MarkFragment fragment = new MarkFragment();
        // One mark is in the list and columnCount is 1, the state in which the pull waits.
        fragment.marks.add(new com.fenvilia.lingxi.bean.Mark());
        fragment.columnCount = 1;
        // A 404 result from the lookup must still bring columnCount to 0 and raise pageCount to 1.
        new MarkQueryCallback(fragment, 0, "Book", "Chapter", 0).onResult(new DataBaseResult().setCode(404));
        assertEquals(0, fragment.columnCount);
        assertEquals(1, fragment.pageCount);
    }

    @Test
    public void afterAPullEachNoteIsListedOnce() throws Exception {
        String code = vipUser("max");
        RecordWriter.insertMark(store, null, "Local note", "Book", "Written here", "2024-01-01 10:00:00", "1", 1, "Chapter", 1, 0);
        AccountTest.post("/page/add", "username=max&code=" + code + "&Title=Server%20note&Content=x&Book=Book&Chara=Chapter&status=1");
        // The current book and chapter are set to those shared by the local note and the server
        // page, so both belong to the list that MarkFragment shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("libvSettings", 0).edit()
                .putString("currentBook", "Book").putString("currentChara", "Chapter").commit();
        MarkFragment fragment = openMarks();
        // Before the pull, only the local note is listed.
        assertEquals(1, fragment.adapter.getItemCount());
        fragment.startManualSync(true);
        assertTrue(AccountTest.waitFor(() -> !SyncState.getInstance().loading && rows("").size() == 2));
        CloudPagesTest.idle();
        // After the pull and a main-looper idle, the list holds exactly the two notes.
        assertEquals(2, fragment.adapter.getItemCount());
    }

    @Test
    public void backupAndPull() throws Exception {
        String code = vipUser("fay");
        RecordWriter.insertMark(store, null, "Local note", "Book", "Written here",
                "2024-01-01 10:00:00", "undefined", 0, "Chapter", 1, 0);
        MarkFragment fragment = openMarks();

        // The backup marks the local row online, with isOnline read as the string "1".
        assertTrue(AccountTest.waitFor(() -> "1".equals(rows("where title = 'Local note'").get(0).get("isOnline"))));
        JSONObject page = new org.json.JSONArray(AccountTest.postRaw("/page/query", "username=fay&code=" + code + "&pageNum=0")).getJSONObject(0);
        assertEquals("Written here", page.getString("content"));
        // The server stored the note's title, book and chapter.
        assertEquals("Local note|Book|Chapter", page.getString("title") + "|" + page.getString("book") + "|" + page.getString("chara"));

        AccountTest.post("/page/add", "username=fay&code=" + code + "&Title=Server%20note&Content=From%20the%20cloud&Book=Book&Chara=Chapter&status=1");
        fragment.startManualSync(true);
        assertTrue(AccountTest.waitFor(() -> rows("where title = 'Server note'").size() == 1));
        assertEquals("From the cloud", rows("where title = 'Server note'").get(0).get("content"));
    }

    @Test
    public void loadBackedUpTodosFillsTheTodoWidget() throws Exception {
        vipUser("ivy");
        AccountTest.post("/test/addTodo", "username=ivy&content=Buy%20ink&time=2026-12-15%2009:00&isRepeat=0&isFinish=0");
        AccountTest.post("/test/addTodo", "username=ivy&content=Sent%20draft&time=2026-12-14%2008:00&isRepeat=0&isFinish=1");
        openMarks();
        androidx.preference.Preference load = AccountTest.pref(AccountTest.open("userPage"), "loadBackupTodo");
        for (int tap = 0; tap < 2; tap++) {
            // The toasts are reset so the wait only sees the "Done" from this tap.
            org.robolectric.shadows.ShadowToast.reset();
            load.getOnPreferenceClickListener().onPreferenceClick(load);
            assertTrue(AccountTest.waitFor(() -> "Done".equals(AccountTest.toastText())));
            assertEquals(2, android.database.DatabaseUtils.queryNumEntries(model.SqliteDataModel.db, "todo"));
        }
        shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(com.fenvilia.lingxi.desktop.TodoWidget.class, R.layout.todo_widget);
        assertEquals(1, com.fenvilia.lingxi.desktop.TodoRemoteViewsService.factory.getCount());
    }

    @Test
    public void cloudPagesListAndOpenAPage() throws Exception {
        String code = vipUser("gus");
        // The server's "info" field holds the new page's id.
        String id = AccountTest.post("/page/add", "username=gus&code=" + code + "&Title=First&Content=One&Book=B&Chara=C&status=1").getString("info");
        OtherActivity activity = AccountTest.open("userPage");
        androidx.preference.Preference yun = AccountTest.pref(activity, "Yun");
        yun.getOnPreferenceClickListener().onPreferenceClick(yun);
        shadowOf(Looper.getMainLooper()).idle();
        MarkListFragment list = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.fragment_containerx).getChildFragmentManager().getFragments()) {
            if (f instanceof MarkListFragment) list = (MarkListFragment) f;
        }
        MarkListFragment pages = list;
        subscribers.add(pages);
        assertTrue(AccountTest.waitFor(() -> pages.adapter != null && pages.adapter.getItemCount() == 1));
        assertEquals("First", pages.adapter.items.get(0).getTitle());

        androidx.recyclerview.widget.RecyclerView recycler = pages.listView.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarkDetailFragment detail = (MarkDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dialog);
        // The detail's noteId is the server id with "new" appended.
        assertEquals(id + "new", detail.noteId);
    }
}
