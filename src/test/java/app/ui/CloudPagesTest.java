/*
 * Drives the cloud page screens against a local API server process started for each test. The
 * screens are the page list reached from the account page's "Yun" preference, the page detail with
 * share, mark-for-download and delete, the list's rebuild after activity recreation, and the book
 * and chapter browser that filters the list. Pages are created and checked over HTTP through
 * AccountTest helpers, and the UI is awaited with AccountTest.waitFor. Fragments that register
 * with EventBus are collected so tearDown can unregister them, and the static database handles and
 * ApiConfig.base are cleared for the next test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.TestApp;
import app.core.DataStoreImpl;
import app.markdown.tools.AppSettings;
import config.ApiConfig;

/** Cloud page detail (delete, mark for download, share) and the cloud book/chapter browser, against stubs/api_server.py. */
@RunWith(RobolectricTestRunner.class)
public class CloudPagesTest {
    /**
     * The server process started in setUp and destroyed in tearDown.
     */
    Process server;
    /**
     * Every list or detail fragment a test touches is added here, so tearDown can unregister it
     * from the default EventBus.
     */
    final List<Object> subscribers = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        AppSettings.currentBook = null;
        AppSettings.currentChapter = null;
        server = TestApp.startApiServer();
    }

    @After
    public void tearDown() {
        for (Object f : subscribers) {
            if (EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f);
        }
        // Clears the static database handles of both data layers, so the next test does not keep
        // this test's connections.
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        model.SqliteDataModel.dbHelper = null;
        model.SqliteDataModel.db = null;
        server.destroy();
        ApiConfig.base = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account page's "Yun": the cloud page list, once it shows {@code pages} pages. */
    MarkListFragment openPages(OtherActivity activity, int pages) throws Exception {
        // AccountTest.pref looks up a preference on the account page by its key.
        androidx.preference.Preference yun = AccountTest.pref(activity, "Yun");
        yun.getOnPreferenceClickListener().onPreferenceClick(yun);
        idle();
        MarkListFragment list = null;
        // The page list is a child fragment of whatever fragment sits in fragment_containerx, and
        // the last MarkListFragment found is kept. If none is found, the wait below throws on the
        // null reference.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.fragment_containerx).getChildFragmentManager().getFragments()) {
            if (f instanceof MarkListFragment) list = (MarkListFragment) f;
        }
        MarkListFragment found = list;
        subscribers.add(found);
        // The adapter can still be null until the first fetch returns, hence the null check inside
        // the polled condition.
        assertTrue(AccountTest.waitFor(() -> found.adapter != null && found.adapter.getItemCount() == pages));
        return found;
    }

    /**
     * Lays the list out at 1000x2000 and returns it, so callers can chain getChildAt.
     */
    static RecyclerView laidOut(RecyclerView recycler) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    @Test
    public void pageDetailSharesKeepsALocalCopyAndDeletesOnTheServer() throws Exception {
        String code = CloudTest.vipUser("hal");
        // Two pages are added and only the second one's id (the "info" field) is kept. Row 0 of
        // the list is expected to show that later page, content "One".
        AccountTest.post("/page/add", "username=hal&code=" + code + "&Title=Older&Content=Two&Book=B&Chara=C&status=1");
        String id = AccountTest.post("/page/add", "username=hal&code=" + code + "&Title=First&Content=One&Book=B&Chara=C&status=1").getString("info");
        OtherActivity activity = AccountTest.open("userPage");
        MarkListFragment pages = openPages(activity, 2);
        laidOut(pages.listView.getRecyclerView()).getChildAt(0).performClick();
        idle();
        // The detail opens in the R.id.dialog container of the activity.
        MarkDetailFragment detail = (MarkDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dialog);
        subscribers.add(detail);
        assertTrue(AccountTest.waitFor(() -> "One".equals(detail.content)));

        // Share: the server marks the page shared, the link is on the clipboard.
        detail.toolbar.getMenu().performIdentifierAction(R.id.share_int, 0);
        assertTrue(AccountTest.waitFor(() -> ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip()));
        // The clipboard text is the on_shared string followed by the page's noteId.
        assertEquals(activity.getString(R.string.on_shared) + detail.noteId,
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // The server now reports the page with share set to 1.
        assertEquals(1, AccountTest.post("/page/queryOne", "username=hal&code=" + code + "&id=" + id).getInt("share"));

        // Mark for download: a local note of the page, once.
        detail.toolbar.getMenu().performIdentifierAction(R.id.mark_download, 0);
        idle();
        // The second tap must not create a second local note; the count below checks that.
        detail.toolbar.getMenu().performIdentifierAction(R.id.mark_download, 0);
        idle();
        try (Cursor c = DataStoreImpl.database.rawQuery("SELECT title, content, tag, chapter, isOnline FROM mark WHERE onlineId = ?", new String[]{detail.noteId})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The columns are joined with "|" so one assertion checks the title, content, book,
            // chapter and the isOnline value of 1.
            assertEquals("First|One|B|C|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getInt(4));
        }

        // Delete on the server: gone there and from the list, the page closes.
        detail.toolbar.getMenu().performIdentifierAction(R.id.mark_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list shrinks to the one remaining page once the server delete succeeds.
        assertTrue(AccountTest.waitFor(() -> pages.adapter.getItemCount() == 1));
        // The server answers code 404 for the deleted id.
        assertEquals(404, AccountTest.post("/page/queryOne", "username=hal&code=" + code + "&id=" + id).getInt("code"));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.dialog));
    }

    @Test
    public void sharingAPageGoneFromTheServerSaysSo() throws Exception {
        String code = CloudTest.vipUser("kim");
        String id = AccountTest.post("/page/add", "username=kim&code=" + code + "&Title=Gone&Content=One&Book=B&Chara=C&status=1").getString("info");
        OtherActivity activity = AccountTest.open("userPage");
        laidOut(openPages(activity, 1).listView.getRecyclerView()).getChildAt(0).performClick();
        idle();
        MarkDetailFragment detail = (MarkDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dialog);
        subscribers.add(detail);
        assertTrue(AccountTest.waitFor(() -> "One".equals(detail.content)));
        // The page is deleted on the server after the detail has loaded, so the share request
        // meets a missing page and the server's message is shown as a toast.
        AccountTest.post("/page/delete", "username=kim&code=" + code + "&id=" + id);
        detail.toolbar.getMenu().performIdentifierAction(R.id.share_int, 0);
        assertTrue(AccountTest.waitFor(() -> "page not found".equals(AccountTest.toastText())));
    }

    @Test
    public void pageDetailRendersInItsViewer() throws Exception {
        String code = CloudTest.vipUser("jon");
        // The content "%23%20One" is form-encoded and arrives as "# One".
        AccountTest.post("/page/add", "username=jon&code=" + code + "&Title=First&Content=%23%20One&Book=B&Chara=C&status=1");
        OtherActivity activity = AccountTest.open("userPage");
        laidOut(openPages(activity, 1).listView.getRecyclerView()).getChildAt(0).performClick();
        idle();
        MarkDetailFragment detail = (MarkDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dialog);
        subscribers.add(detail);
        assertTrue(AccountTest.waitFor(() -> "# One".equals(detail.content)));
        ShadowWebView web = shadowOf(detail.webView);
        assertEquals("file:///android_asset/markdownOrigin.html", web.getLastLoadedUrl());
        // open throws if the asset is absent, so this line checks that the loaded HTML file is
        // packaged.
        activity.getAssets().open("markdownOrigin.html").close();
        // The page loaded: the detail renders the page's text through parseMarkdown, which answers 0.
        web.getWebChromeClient().onProgressChanged(detail.webView, 100);
        assertEquals("javascript:parseMarkdown(\"# One\");", web.getLastEvaluatedJavascript());
        // After the answer "0", no loadDataWithBaseURL call has been made.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        assertNull(web.getLastLoadDataWithBaseURL());
    }
    @Test
    public void pageListIsMadeAgainOnRecreationAndTheOldOnesLateResultShowsItsToast() throws Exception {
        String code = CloudTest.vipUser("kim");
        AccountTest.post("/page/add", "username=kim&code=" + code + "&Title=First&Content=One&Book=B&Chara=C&status=1");
        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class).putExtra("fragment", "userPage")).setup();
        idle();
        // openPages also adds this first list to subscribers.
        MarkListFragment before = openPages(controller.get(), 1);

        // Rotation: the system makes the list again from its class, and it loads the page.
        OtherActivity again = controller.recreate().get();
        idle();
        MarkListFragment after = null;
        for (Fragment f : again.getSupportFragmentManager().findFragmentById(R.id.fragment_containerx).getChildFragmentManager().getFragments()) {
            if (f instanceof MarkListFragment) after = (MarkListFragment) f;
        }
        MarkListFragment restored = after;
        subscribers.add(restored);
        assertTrue(AccountTest.waitFor(() -> restored.adapter.getItemCount() == 1));

        // The old list, gone with the old activity, gets its fetch's result late: an empty page.
        before.uiHandler.sendEmptyMessage(before.msgEmpty);
        idle();
        assertEquals(again.getString(2131755040), AccountTest.toastText());
    }

    @Test
    public void bookAndChapterBrowserFiltersThePageList() throws Exception {
        String code = CloudTest.vipUser("ida");
        // Three pages in two books: "Atlas" holds North and South, and "Bestiary" holds North.
        for (String page : new String[]{"Title=A1&Book=Atlas&Chara=North", "Title=A2&Book=Atlas&Chara=South", "Title=B1&Book=Bestiary&Chara=North"}) {
            AccountTest.post("/page/add", "username=ida&code=" + code + "&Content=x&status=1&" + page);
        }
        OtherActivity activity = AccountTest.open("userPage");
        MarkListFragment pages = openPages(activity, 3);
        // This button replaces the content of fragment_containerx with the book browser.
        activity.findViewById(R.id.btn_confirm_height).performClick();
        idle();
        BookBrowseFragment browser = (BookBrowseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_containerx);
        assertTrue(AccountTest.waitFor(() -> browser.bookAdapter.getItemCount() == 2));
        RecyclerView books = laidOut(browser.bookList);
        // Book order is not fixed, so the index of "Atlas" is looked up in the adapter's items;
        // the same is done for "South" below.
        int atlas = "Atlas".equals(browser.bookAdapter.items.get(0)) ? 0 : 1;
        books.getChildAt(atlas).performClick();
        assertTrue(AccountTest.waitFor(() -> browser.chapterAdapter.getItemCount() == 2));
        RecyclerView chapters = laidOut(browser.chapterList);
        int south = "South".equals(browser.chapterAdapter.items.get(0)) ? 0 : 1;
        chapters.getChildAt(south).performClick();
        idle();
        // Choosing Atlas and then South leaves only page A2 in the list.
        assertTrue(AccountTest.waitFor(() -> pages.adapter.getItemCount() == 1));
        assertEquals("A2", pages.adapter.items.get(0).getTitle());
        // After a chapter is chosen, fragment_containerx no longer holds the browser but a
        // CoverChooseFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_containerx) instanceof CoverChooseFragment);
    }
}
