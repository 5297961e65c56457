/*
 * Lists stored "mark" pages 15 at a time and keeps them in step with a backup target. The rows
 * shown are filtered by the saved book tag and chapter, or by a search keyword. List reloads all
 * go through the Handler: events and pull gestures post a message, and its case resets or advances
 * loadOffset before calling loadPage or loadMarks, which pass SQL clauses to markQuery with a
 * BookListCallback. EventBus events from other screens update, add or delete rows, switch tag or
 * chapter, or start a pull. startSync uploads unsynced rows through onQueryResult, startManualSync
 * hands a pull to a background runnable, and syncRemoteEntries walks a WebDAV tree; SyncState's
 * backingUp and loading flags allow one backup and one pull at a time.
 */
package app.ui;

import app.util.Logger;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;
import com.fenvilia.lingxi.bean.LibvUser;
import com.fenvilia.lingxi.bean.Mark;
import com.fenvilia.lingxi.bean.MarkDate;
import com.fenvilia.lingxi.bean.TodoEntity;
import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.sync.MessageBundle;
import app.sync.PageSaveTask;
import app.sync.SaveMarkdownTask;
import app.sync.SyncEntry;
import app.sync.SyncState;

import app.markdown.list.MarkComparator;
import app.markdown.list.MarkDataAdapter;
import app.markdown.list.TaskRunnable;

import app.page.BaseImmersiveFragment;

import app.markdown.tools.AppSettings;

import app.animation.BackgroundExecutor;
import app.animation.FileUtils;
import app.animation.PageApi;
import app.animation.SharedPrefsEditor;
import app.animation.VipManager;

import app.core.DataStore;
import app.core.DataStoreImpl;
import model.SqliteDataModel;
import app.core.Task;
import app.core.Tracker;

import app.data.DialogHelper;
import app.data.NavigationBarHelper;

import app.util.RecordWriter;

import app.webdav.FileStore;
import app.webdav.RemoteEntry;

import app.remote.WebdavClient;
import app.remote.WebdavException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SqliteDataModel is built with this fragment, and each request code given to it (310, 410, 7031,
 * 10086) has its own branch in onQueryResult. Several fields are public and set from events,
 * callbacks and background work, so their order of writes matters more than their names suggest.
 */
public class MarkFragment extends BaseImmersiveFragment
        implements MarkDateListener, PullLoadMoreRecyclerView.PullLoadMoreListener, Task {
    public static final int ZERO = 0;
    /**
     * Page size for every list query. Offsets move by this amount, so successive pages use "limit
     * 0,15", "limit 15,15", "limit 30,15".
     */
    private static final int LOAD_LIMIT = 15;
    /**
     * What codes for the Handler below; each case empties or extends the adapter and issues the
     * next query.
     */
    private static final int MSG_CLEAR_RELOAD = 4;
    private static final int MSG_REMOVE_ITEM = 5;
    private static final int MSG_REFRESH = 7;
    private static final int MSG_LOAD_MORE = 10;
    private static final String NEWLINE = "\n";

    /**
     * Row offset of the last page requested. Clear and refresh set it back to 0; load-more adds
     * LOAD_LIMIT before querying.
     */
    public int loadOffset = 0;
    /**
     * Picks loadMarks over loadPage in every Handler case; the MessageBundle handler turns it on
     * for "search_content" and off for "tag" or "chapter".
     */
    public boolean searchMode = false;
    public String searchKeyword = null;
    /**
     * When true, every query built here gains "ORDER BY time DESC" before its limit; initToolbar
     * sets it to true.
     */
    public boolean isReverseOrder = true;

    /**
     * When true, syncRemoteEntries keeps reading pages even after stopLoading is set.
     * startManualSync clears it on each call and sets it only for a manual pull.
     */
    public boolean manualSync = false;
    /**
     * Checked before each remote page; syncRemoteEntries resets it to false at the start of each
     * chapter, so a stop only cuts short the chapter being read.
     */
    public boolean stopLoading = false;
    /**
     * Read again from the "webdav" preference on each startSync and startManualSync call, so a
     * settings change takes effect on the next run.
     */
    public boolean webdavEnabled;
    public FileStore webdavClient;
    /**
     * Book and chapter that the 310 and 410 branches of onQueryResult read when they insert a
     * missing row. Whatever value they hold when a result arrives is the one inserted.
     */
    public String currentBook;
    public String currentChapter;
    public PullLoadMoreRecyclerView pullLoadMoreView;
    public MarkDataAdapter adapter;
    public FloatingActionButton fabSecondary, fabPrimary;
    /**
     * Written before MSG_REMOVE_ITEM is posted; the handler reads it later on the main thread.
     */
    public int deletePosition;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Empties the list and reloads page one without starting any sync; the tag,
                // chapter and search events use this case.
                case MSG_CLEAR_RELOAD:
                    adapter.clearItems();
                    loadOffset = 0;
                    try {
                        if (searchMode) {
                            loadMarks(MarkFragment.this, ZERO);
                        } else {
                            loadPage(ZERO, false);
                        }
                    } catch (Exception e) {
                        // A failed reload is only printed, so the list stays empty until the next
                        // reload.
                        e.printStackTrace();
                    }
                    break;
                // Removes the row at deletePosition.
                case MSG_REMOVE_ITEM:
                    adapter.removeItem(deletePosition);
                    break;
                // The offset grows before the query; from 15 it becomes 30 and the next query asks
                // for "limit 30,15".
                case MSG_LOAD_MORE:
                    loadOffset += LOAD_LIMIT;
                    try {
                        if (searchMode) {
                            loadMarks(MarkFragment.this, loadOffset);
                        } else {
                            loadPage(loadOffset, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Same as the clear case except loadPage gets startSync true, which also starts
                // the auto pull and the backup. In search mode a refresh only reloads.
                case MSG_REFRESH:
                    adapter.clearItems();
                    loadOffset = ZERO;
                    try {
                        if (searchMode) {
                            loadMarks(MarkFragment.this, ZERO);
                        } else {
                            loadPage(ZERO, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    public volatile int pageCount = 0;
    public volatile int columnCount = 1;
    // database
    public final DataStore markQuery = new DataStoreImpl();
    /**
     * Read by syncMarkTags; each element's book, chapter and title drive one round of lookups.
     */
    public List<Mark> marks = new ArrayList<>();
    public SharedPrefsEditor prefs;
    public Tracker markDatabase;

    /**
     * Searches title and content for the fragment's keyword and sends the rows to a
     * BookListCallback with mode 3; loadPage uses modes 0 to 2. With keyword "it's", offset 0 and
     * reverse order, the clause is "WHERE content Like '%it''s%' OR title Like '%it''s%' ORDER BY
     * time DESC limit 0,15".
     */
    public static void loadMarks(MarkFragment fragment, int fromLimit) {
        // search marks by keyword in content or title
        int offset = fromLimit;
        // single quotes are doubled so the keyword stays inside the SQL literal
        String keyword = fragment.searchKeyword == null ? null : fragment.searchKeyword.replace("'", "''");
        String queries = "WHERE content Like '%" + keyword + "%' OR " + "title" + " Like '%" + keyword + "%'";

        if (fragment.isReverseOrder) {
            queries += " ORDER BY time DESC";
        }
        // SQLite reads "limit a,b" as skip a rows and return at most b.
        queries = queries + " limit " + offset + "," + LOAD_LIMIT + "";
        fragment.markQuery.query("mark", queries, RecordWriter.queryOptions(), new BookListCallback(fragment, offset, 3));
    }

    /**
     * Doubles each single quote so the value can sit between quotes in a clause, e.g. O'Neil
     * becomes O''Neil; null comes back as null.
     */
    private static String sqlLiteral(String value) {
        // single quotes are doubled so the value stays inside the SQL literal
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * For each entry in marks, asks for the book row (request 310) and the chapter row (request
     * 410) so onQueryResult can add either one if it is missing. It then looks for the stored mark
     * with the same tag, chapter and title, passing the index and fromLimit to MarkQueryCallback.
     * Each mark starts three queries.
     */
    public static void syncMarkTags(MarkFragment fragment, int fromLimit, Tracker tracker) {
        for (int i = 0; i < fragment.marks.size(); i++) {
            // A null book or chapter becomes "", so the lookups and the quoted literals use the
            // empty string.
            String bookTag = "";
            String chapterTag = "";
            if (fragment.marks.get(i).getBook() != null) {
                bookTag = fragment.marks.get(i).getBook();
            }
            if (fragment.marks.get(i).getChara() != null) {
                chapterTag = fragment.marks.get(i).getChara();
            }
            // Set before the tracker calls, because the 310/410 branches of onQueryResult read
            // these fields.
            fragment.currentBook = bookTag;
            fragment.currentChapter = chapterTag;
            tracker.queryWhere("book", "tag", bookTag, 310);
            tracker.queryWhereBoth("chapter", "tag", bookTag, "chapter", chapterTag, 410);
            String title = fragment.marks.get(i).getTitle();
            // For book "Notes", chapter "Ch1" and title "a", the clause reads "WHERE tag = 'Notes'
            // AND chapter = 'Ch1' AND title = 'a'".
            String query = "WHERE tag = '" + sqlLiteral(bookTag) + "'" + " AND " + "chapter" + " = " + "'" + sqlLiteral(chapterTag) + "'" + " AND " + "title" + " = " + "'" + sqlLiteral(title) + "'";
            if (fragment.isReverseOrder) {
                query += " ORDER BY time DESC";
            }
            fragment.markQuery.query("mark", query, RecordWriter.queryOptions(), new MarkQueryCallback(fragment, i, bookTag, chapterTag, fromLimit));
        }
    }

    /**
     * Runs on the main thread and dispatches on the operation string. Edits made on other screens
     * reach the list this way, and each change that writes data also starts a backup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SyncEntry event) {
        if (event.operation.contentEquals("DataBaseUpdate")) {
            String query = "";
            // The id is turned into text; request 7031 brings the row back to onQueryResult, which
            // updates the visible item from the first result.
            int i = event.markId;
            query = query + i;
            markDatabase.queryPage("mark", "id", query, 7031, 0, true);
            startSync();
        } else if (event.operation.contentEquals("DataBaseAdd")) {
            String query = "";
            int i = event.markId;
            query = "WHERE id = '" + i + "'";
            if (isReverseOrder) {
                query += " ORDER BY time DESC";
            }
            query += " limit " + ZERO + "," + LOAD_LIMIT + "";
            markQuery.query("mark", query, RecordWriter.queryOptions(), new MainMenuListener(this, ZERO));
            startSync();
        } else if (event.operation.contentEquals("DataBaseDelete")) {
            markDatabase.deleteById("mark", event.markId);
            deletePosition = event.position;
            if (deletePosition != -1) {
                handler.sendEmptyMessage(MSG_REMOVE_ITEM);
            }
        } else if (event.operation.contentEquals("Sync")) {
            adapter.updateItem(
                    event.markId,
                    event.title,
                    event.content,
                    event.tag,
                    event.time,
                    event.onlineId,
                    event.status,
                    event.chapter,
                    -1,
                    -1
            );
        } else if (event.operation.contentEquals("TodoDownload") && new LibvUser().isLogin() && VipManager.isVip()) {
            // As for Load backed-up pages, only a logged-in VIP account loads its todos.
            new PageApi().queryTodos(results -> {
                try {
                    for (TodoEntity todo : new Gson().fromJson(results[0], TodoEntity[].class)) {
                        ContentValues values = new ContentValues();
                        values.put("content", todo.getContent());
                        values.put("time", todo.getTime());
                        values.put("isRepeat", todo.getIsRepeat());
                        values.put("isFinish", todo.getIsFinish());
                        values.put("isOnline", 1);
                        // The server id is stored as text, and the update below matches on that
                        // same text.
                        values.put("onlineId", "" + todo.getId());
                        // A todo loaded before (same onlineId) is updated, not added twice.
                        if (SqliteDataModel.db.update("todo", values, "onlineId = ?", new String[]{"" + todo.getId()}) == 0) {
                            SqliteDataModel.db.insert("todo", null, values);
                        }
                    }
                    DialogHelper.showToastResource(R.string.operate_successfully_tips);
                } catch (Exception e) {
                    Logger.log("" + e.getMessage(), "s");
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        if (AppSettings.deepText) {
            return R.layout.activity_mark_dark;
        }
        return R.layout.activity_mark_light;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) getActivity()).backPressedCallback = MarkFragment.this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    @Override
    public void onStart() {
        // receive messages
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageBundle event) {
        if (event.title.contentEquals("tag")) {
            searchMode = false;
            AppSettings.chapter = "";
            AppSettings.currentTag = event.body;
            // This runs on the main thread, so the posted reload runs on a later pass of the
            // looper, after the toolbar and preference changes below.
            handler.sendEmptyMessage(MSG_CLEAR_RELOAD);
            toolbar.setTitle(AppSettings.currentTag);
            toolbar.setSubtitle(R.string.all_chapters);
            prefs.editor.putString("currentBook", AppSettings.currentTag);
            prefs.editor.commit();
        } else if (event.title.contentEquals("chapter")) {
            searchMode = false;
            AppSettings.chapter = event.body;
            prefs.editor.putString("currentChara", AppSettings.chapter);
            prefs.editor.commit();
            handler.sendEmptyMessage(MSG_CLEAR_RELOAD);
            toolbar.setSubtitle(AppSettings.chapter);
            prefs.editor.putString("currentChara", AppSettings.chapter);
            prefs.editor.commit();
        } else if (event.title.contentEquals("search_content")) {
            searchMode = true;
            searchKeyword = event.body;
            toolbar.setTitle(getString(R.string.keyword));
            toolbar.setSubtitle(searchKeyword);
            handler.sendEmptyMessage(MSG_CLEAR_RELOAD);
        } else if (event.title.contentEquals("deleteMode")) {
            fabSecondary.setVisibility(View.VISIBLE);
            fabPrimary.setVisibility(View.VISIBLE);
        } else if (event.title.contentEquals("loadPage")) {
            startManualSync(true);
        }
    }

    /**
     * Downloads one remote page and reads it as UTF-8 text, 1024 chars at a time. With folderA
     * "Notes", folderB "Ch1" and entry "a.md", it fetches web_url + "Markdown/Notes/Ch1/a.md"; an
     * empty folderA means the file sits directly under "Markdown/". The local row with the same
     * book, chapter and title is then looked up, and RemotePageCallback gets the entry, names and
     * text to act on.
     */
    public final void readRemotePage(String folderA, String folderB, RemoteEntry entry) {
        Reader markReader = null;
        char[] buffer = new char[1024];
        StringBuilder builder = new StringBuilder();
        try {
            if (!folderA.contentEquals("")) {
                String getPath = "";
                String theUrl = prefs.preferences.getString("web_url", "");
                if (theUrl == null) {
                    theUrl = "";
                }
                getPath = theUrl + "Markdown/" + folderA + "/" + folderB + "/" + entry.getName();
                // 获取流并以 UTF-8 编码读取
                InputStream is = webdavClient.get(getPath);
                markReader = new InputStreamReader(is, StandardCharsets.UTF_8);
            } else {
                String getPath = "";
                String theUrl = prefs.preferences.getString("web_url", "");
                if (theUrl == null) {
                    theUrl = "";
                }
                getPath = theUrl + "Markdown/" + entry.getName();
                // 获取流并以 UTF-8 编码读取
                InputStream is = webdavClient.get(getPath);
                markReader = new InputStreamReader(is, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A page that cannot be downloaded is skipped; the pull goes on with the next one.
            return;
        }
        int len = 0;
        // The reader closes the page's stream, whether the read ends or fails.
        try (Reader pageReader = markReader) {
            while ((len = pageReader.read(buffer, 0, 1024)) >= 0) {
                // 拼接内容
                builder.append(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String bookName = folderA;
        String chapterName = folderB;
        // Empty folder names become the default caption, the same value initToolbar uses when no
        // book or chapter is saved.
        if (bookName.contentEquals("")) {
            bookName = getString(R.string.content_module_caption);
        }
        if (chapterName.contentEquals("")) {
            chapterName = getString(R.string.content_module_caption);
        }
        String title = entry.getName();
        // Each ".md" in the name is removed, so "a.md" gives the title "a".
        title = title.replace(".md", "");
        String query = "WHERE tag = '" + sqlLiteral(bookName) + "'" + " AND " + "chapter" + " = " + "'" + sqlLiteral(chapterName) + "'" + " AND " + "title" + " = " + "'" + sqlLiteral(title) + "'";
        if (isReverseOrder) {
            query = query + " ORDER BY time DESC";
        }
        markQuery.query("mark", query, RecordWriter.queryOptions(), new RemotePageCallback(this, entry, bookName, builder, chapterName));
    }

    /**
     * Only one backup runs at a time. The flag is set before the WebDAV and login checks, so each
     * early exit clears it again. With WebDAV, or for a logged-in VIP, the rows with isOnline "0"
     * are fetched under request 10086 and the upload happens in onQueryResult.
     */
    public final void startSync() {
        Logger.log("备份中", "s");
        SyncState store = SyncState.getInstance();
        if (store.backingUp) {
            Logger.log("有其他任务在备份中", "s");
            return;
        }
        store.setBackingUp(true);
        webdavEnabled = prefs.preferences.getBoolean("webdav", false);
        if (webdavEnabled) {
            int offline = 0;
            // backingUp stays true until the 10086 branch of onQueryResult clears it, so no second
            // backup can start while this one is waiting.
            markDatabase.queryWhere("mark", "isOnline", "" + offline, 10086);
        } else {
            LibvUser user = new LibvUser();
            if (!user.isLogin()) {
                SyncState.getInstance().setBackingUp(false);
                return;
            } else {
                if (VipManager.isVip()) {
                    int offline = 0;
                    markDatabase.queryWhere("mark", "isOnline", "" + offline, 10086);
                } else {
                    store.setBackingUp(false);
                }
            }
        }
    }

    @Override
    public void initToolbar() {
        // toolbar
        showBackButton = false;
        title = getString(R.string.content_module_caption);
        super.initToolbar();
        // backup state listener
        SyncState store = SyncState.getInstance();
        NotificationCallback listener = new NotificationCallback(this);
        store.listeners.add(listener);
        // databases
        markQuery.open(activity);
        FrameLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START;
        ImageButton imageButton = new ImageButton(activity);
        imageButton.setBackground(null);
        imageButton.setImageDrawable(DialogHelper.getTintedDrawable(R.drawable.baseline_library_books_24, activity, AppSettings.deepText));
        // The integer tells MarkClickListener which view was tapped: 0 the book icon, 1 the
        // toolbar, 2 the add button, 3 the delete button.
        imageButton.setOnClickListener(new MarkClickListener(this, 0));
        toolbar.setOnClickListener(new MarkClickListener(this, 1));
        toolbar.addView(imageButton, layoutParams);
        markDatabase = new SqliteDataModel(MarkFragment.this);
        markDatabase.init(activity);

        fabSecondary = rootView.findViewById(R.id.action_add);
        NavigationBarHelper.applyBottomMarginForCoordinator(activity, fabSecondary, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics()));
        fabPrimary = rootView.findViewById(R.id.action_delete);
        NavigationBarHelper.applyBottomMarginForCoordinator(activity, fabPrimary, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics()));
        fabSecondary.setOnClickListener(new MarkClickListener(this, 2));

        prefs = new SharedPrefsEditor(activity, "libvSettings");
        SharedPreferences sharedPreferences = activity.getSharedPreferences("libvText", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A missing or null book or chapter falls back to the default caption, so the first load
        // never takes loadPage's empty-tag branch; only a later "tag" or "chapter" event can empty
        // these.
        AppSettings.currentTag = prefs.preferences.getString("currentBook", "");
        if (AppSettings.currentTag == null) {
            AppSettings.currentTag = "";
        }
        AppSettings.chapter = prefs.preferences.getString("currentChara", "");
        if (AppSettings.chapter == null) {
            AppSettings.chapter = "";
        }
        if (AppSettings.currentTag.contentEquals("")) {
            AppSettings.currentTag = getString(R.string.content_module_caption);
        }
        if (AppSettings.chapter.contentEquals("")) {
            AppSettings.chapter = getString(R.string.content_module_caption);
        }
        toolbar.setTitle(AppSettings.currentTag);
        toolbar.setSubtitle(AppSettings.chapter);
        isReverseOrder = true;
        if (!AppSettings.deepText) {
            toolbar.inflateMenu(R.menu.toolbar_mark_light);
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.mdtp_grey_active));
        } else {
            toolbar.inflateMenu(R.menu.toolbar_mark_dark);
            toolbar.setTitleTextColor(getResources().getColor(R.color.mdtp_white));
        }
        toolbar.setOnMenuItemClickListener(new MainMenuListener(this, 1));

        pullLoadMoreView = rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView recyclerView = pullLoadMoreView.getRecyclerView();
        String editImage = prefs.preferences.getString("editimg", "");
        if (editImage == null) {
            editImage = "";
        }
        if (!editImage.contentEquals("")) {
            pullLoadMoreView.setBackgroundColor(getResources().getColor(R.color.lazy_background));
        }
        pullLoadMoreView.setRefreshing(false);
        pullLoadMoreView.setOnPullLoadMoreListener(this);
        // Column count comes from the "home_display" preference, 1 if unset. Screens wider than
        // 1080 px ignore it and use width / 1080 * 2 with integer division: 2160 px gives 4
        // columns, 1500 px gives 2.
        int columns = 1;
        String homeDisplay = prefs.preferences.getString("home_display", "");
        if (homeDisplay == null) {
            homeDisplay = "";
        }
        if (!homeDisplay.contentEquals("")) {
            columns = Integer.parseInt(homeDisplay);
        }
        StaggeredGridLayoutManager layoutManager;
        if (RecordWriter.getScreenWidth(activity) > 1080) {
            layoutManager = new StaggeredGridLayoutManager(RecordWriter.getScreenWidth(activity) / 1080 * 2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(DrawerSwipeListener.INSTANCE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MarkDataAdapter();
        pullLoadMoreView.setAdapter(adapter);
        try {
            // A failed first load is ignored and leaves the list empty.
            loadPage(loadOffset, true);
        } catch (Exception e) {

        }

        fabPrimary.setOnClickListener(new MarkClickListener(this, 3));

    }

    /**
     * Picks one of three filters from the current state: no tag lists every row, a tag without a
     * chapter lists that tag, and both narrow to tag and chapter. For tag "Notes", chapter "Ch1"
     * and offset 15 the clause is "WHERE tag = 'Notes' AND chapter = 'Ch1' ORDER BY time DESC
     * limit 15,15". With startSync, it also starts an automatic pull when "auto_load" is on, then
     * a backup.
     */
    public final void loadPage(int fromLimit, boolean startSync) {
        String query = "";
        int offset = fromLimit;
        if (AppSettings.currentTag.contentEquals("")) {
            if (isReverseOrder) {
                query = query + " ORDER BY time DESC";
            }
            // With no tag there is no WHERE, so the clause starts directly with the ordering or
            // the limit.
            query = query + " limit " + offset + "," + LOAD_LIMIT + "";

            markQuery.query("mark", query, RecordWriter.queryOptions(), new BookListCallback(this, offset, 0));
        } else if (AppSettings.chapter.contentEquals("")) {
            query = "WHERE tag = '" + sqlLiteral(AppSettings.currentTag) + "'";
            if (isReverseOrder) {
                query = query + " ORDER BY time DESC";
            }
            query = query + " limit " + offset + "," + LOAD_LIMIT + "";
            markQuery.query("mark", query, RecordWriter.queryOptions(), new BookListCallback(this, offset, 1));
        } else {
            query = "WHERE tag = '" + sqlLiteral(AppSettings.currentTag) + "'" + " AND " + "chapter" + " = " + "'" + sqlLiteral(AppSettings.chapter) + "'";
            if (isReverseOrder) {
                query = query + " ORDER BY time DESC";
            }
            query = query + " limit " + offset + "," + LOAD_LIMIT + "";
            markQuery.query("mark", query, RecordWriter.queryOptions(), new BookListCallback(this, offset, 2));
        }
        if (startSync) {
            if (prefs.preferences.getBoolean("auto_load", false)) {
                Logger.log("自动拉取开启", "s");
                startManualSync(false);
            } else {
                Logger.log("自动拉取关闭", "s");
            }
            startSync();
        }
    }

    public final void loadDefaultMode() {
        // Read mode defaults to 1 and becomes 0 only when the "default_mode" preference is "txt".
        int mode = 1;
        AppSettings.readMode = mode;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("libvText", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String defaultMode = sharedPreferences.getString("default_mode", "");
        if (defaultMode == null) {
            defaultMode = "";
        }
        if (!defaultMode.contentEquals("")) {
            if (defaultMode.contentEquals("txt")) {
                AppSettings.readMode = 0;
            }
        }
    }

    /**
     * Only one pull runs at a time. With WebDAV and manual true the pull starts at once, without the
     * login check. With manual false, even when WebDAV is on, it still needs a logged-in VIP
     * account.
     */
    public final void startManualSync(boolean manual) {
        if (SyncState.getInstance().loading) return;
        SyncState.getInstance().setLoading(true);
        // Cleared on every call, so a past manual pull does not make an automatic one ignore
        // stopLoading.
        manualSync = false;
        webdavEnabled = prefs.preferences.getBoolean("webdav", false);
        if (webdavEnabled) {
            // A new client is built for each pull with the saved name and password; a null value
            // is sent as "".
            webdavClient = new WebdavClient();
            String username = prefs.preferences.getString("web_name", "");
            if(username==null) {username="";}
            String password = prefs.preferences.getString("web_pass", "");
            if(password==null) {password="";}
            webdavClient.setCredentials(username ,password);
            if (manual) {
                manualSync = true;
                Logger.log("开启手动: " + manualSync, "s");
                BackgroundExecutor.execute(new TaskRunnable(MarkFragment.this));
                return;
            }
        }
        LibvUser user = new LibvUser();
        if (!user.isLogin()) {
            SyncState.getInstance().setLoading(false);
            return;
        } else {
            if (VipManager.isVip()) {
                // The account path runs the same runnable; manualSync records only whether the
                // user asked for it.
                if (manual) {
                    manualSync = true;
                }
                Logger.log("开启手动: " + manualSync, "s");
                BackgroundExecutor.execute(new TaskRunnable(MarkFragment.this));
            } else {
                SyncState.getInstance().setLoading(false);
            }
        }
    }

    /**
     * Sets the root as web_url + "Markdown/" and walks the tree. Any exception ends the pull and
     * clears the loading flag; on success syncRemoteEntries clears it itself.
     */
    public final void syncRemoteTree(List<RemoteEntry> entries) {
        String urlpath = "";
        String theUrl = prefs.preferences.getString("web_url", "");
        if (theUrl == null) {
            theUrl = "";
        }
        urlpath = theUrl + "Markdown/";

        try {
            syncRemoteEntries(entries, urlpath);
        } catch (Exception e) {
            e.printStackTrace();
            SyncState.getInstance().setLoading(false);
        }
    }

    /**
     * Walks three levels: root entries are book folders or loose pages, book folders hold chapter
     * folders, and chapter folders hold pages. Files placed directly in a book folder are skipped,
     * since only folders are opened there. Before each level is sorted, its first listing entry is
     * dropped, so it is never read as a book, chapter or page. An empty listing makes remove(0)
     * throw, which syncRemoteTree catches.
     */
    public final void syncRemoteEntries(List<RemoteEntry> bookEntries, String rootPath) throws WebdavException {
        String getPath = "";
        bookEntries.remove(0);
        Collections.sort(bookEntries, MarkComparator.BY_BOOK_DATE);
        for (int i = 0; i < bookEntries.size(); i++) {
            RemoteEntry bookEntry = bookEntries.get(i);
            if ("httpd/unix-directory".equals(bookEntry.info.contentType)) {
                currentBook = bookEntry.getName();
                // Book and chapter rows are looked up as the walk reaches them, so onQueryResult
                // adds any that do not yet exist locally.
                markDatabase.queryWhere("book", "tag", currentBook, 310);
                getPath = rootPath + bookEntry.getName() + "/";
                List<RemoteEntry> chapterEntries = webdavClient.list(getPath);
                chapterEntries.remove(0);
                Collections.sort(chapterEntries, MarkComparator.BY_BOOK_DATE_DESC);
                for (int j = 0; j < chapterEntries.size(); j++) {
                    RemoteEntry chapterEntry = chapterEntries.get(j);
                    if ("httpd/unix-directory".equals(chapterEntry.info.contentType)) {
                        currentChapter = chapterEntry.getName();
                        markDatabase.queryWhereBoth("chapter", "tag", currentBook, "chapter", currentChapter, 410);
                        getPath = rootPath + bookEntry.getName() + "/" + chapterEntry.getName() + "/";
                        List<RemoteEntry> pageEntries = webdavClient.list(getPath);
                        pageEntries.remove(0);
                        Collections.sort(pageEntries, MarkComparator.BY_BOOK_DATE_FALLBACK);
                        stopLoading = false;
                        for (int k = 0; k < pageEntries.size(); k++) {
                            // An automatic pull stops reading this chapter once stopLoading is
                            // set; a manual pull reads every page.
                            if (stopLoading && !manualSync) {
                                break;
                            }
                            RemoteEntry pageEntry = pageEntries.get(k);
                            readRemotePage(bookEntry.getName(), chapterEntry.getName(), pageEntry);
                        }
                    }
                }
            } else {
                readRemotePage("", "", bookEntry);
            }
        }
        // Reached only when the whole walk ends without an exception.
        SyncState.getInstance().setLoading(false);
    }

    @Override
    public void onRefresh() {
        // The query runs later through the Handler, so the spinner is closed at once rather than
        // when the rows arrive.
        handler.sendEmptyMessage(MSG_REFRESH);
        pullLoadMoreView.setPullLoadMoreCompleted();
    }

    @Override
    public void onLoadMore() {
        handler.sendEmptyMessage(MSG_LOAD_MORE);
        pullLoadMoreView.setPullLoadMoreCompleted();
    }

    @Override
    public void run() {
        if (adapter.selectionMode) {
            // 仅退出选择模式，不后退页面
            adapter.selectionMode = false;
            adapter.notifyDataSetChanged();
            fabPrimary.setVisibility(View.GONE);
            fabSecondary.setVisibility(View.GONE);
        } else {
            // back
            activity.finish();
        }
    }

    @Override
    public void onQueryResult(List<MarkDate> items, int requestCode) {
        if (requestCode == 310) {
            if (items.size() == 0) {
                markDatabase.insertBook(currentBook, currentBook, "" + new Date().getTime());
            }
        } else if (requestCode == 410) {
            if (items.size() == 0) {
                markDatabase.insertChapter(currentBook, currentChapter, currentChapter, "" + new Date().getTime());
            }
        } else if (requestCode == 7031) {
            if (items.size() > 0) {
                MarkDate page = items.get(0);
                adapter.updateItem(
                        page.getVi1(),
                        page.getV4(),
                        page.getV3(),
                        page.getV2(),
                        page.getV5(),
                        page.getV6(),
                        page.getVi2(),
                        page.getV7(),
                        page.getVi3(),
                        page.getVi4()
                );
            }
        } else if (requestCode == 10086) {
            // Local copies are used; on the WebDAV path the client is replaced with a new one
            // built from the saved credentials.
            boolean webdavEnabled = this.webdavEnabled;
            FileStore webdavClient = this.webdavClient;
            Logger.log("备份中，数量: " + items.size(), "s");
            PageSaveTask pageFile = null;
            String urlpath = "";
            // Nothing to upload, so the backup ends at once.
            if (items.size() == 0) {
                SyncState.getInstance().setBackingUp(false);
                return;
            }
            if (webdavEnabled) {
                webdavClient = new WebdavClient();
                String username = prefs.preferences.getString("web_name", "");
                if(username==null) {username="";}
                String password = prefs.preferences.getString("web_pass", "");
                if(password==null) {password="";}
                webdavClient.setCredentials(username ,password);
            }

            if (webdavEnabled) {
                String theUrl = prefs.preferences.getString("web_url", "");
                if (theUrl == null) {
                    theUrl = "";
                }
                // The address must be longer than one character and end in "/", since "Markdown/"
                // is appended directly; otherwise the backup ends without uploading.
                if (theUrl.length() <= 1 || !theUrl.substring(theUrl.length() - 1).contentEquals("/")) {
                    SyncState.getInstance().setBackingUp(false);
                    return;
                }
                urlpath = theUrl + "Markdown/";
            }
            for (int o = 0; o < items.size(); o++) {
                if (webdavEnabled) {
                    // Rows whose state value is "no" are skipped on both paths.
                    if (items.get(o).getV6().contentEquals("no")) {
                        continue;
                    }
                    String file = items.get(o).getV4();
                    String text = items.get(o).getV3();
                    Logger.log(file + NEWLINE + text, "s");

                    String appName = activity.getString(R.string.app_name);
                    String fileName = (appName + file);

                    // Each page is written to a local file named app name plus title with the md
                    // extension, and that path is passed to SaveMarkdownTask on a background
                    // thread. A write error is only printed, and the task still gets the path.
                    String absolutePath = FileUtils.createExternalFile(activity, fileName, "md");
                    File outputFile = new File(absolutePath);
                    OutputStream fos = null;
                    try {
                        fos = new FileOutputStream(outputFile);
                        fos.write(text.getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    String title = items.get(o).getV4();
                    String content = items.get(o).getV3();
                    String tag = items.get(o).getV5();
                    String chapter = items.get(o).getV7();
                    String createTime = items.get(o).getV2();
                    String state = items.get(o).getV6();
                    BackgroundExecutor.execute(new SaveMarkdownTask(urlpath,webdavClient,createTime,chapter,absolutePath,title,markQuery,items.get(o).getVi1(),content,tag,state,o));
                } else {
                    // On the account path, pages longer than 50000 characters are skipped.
                    if (items.get(o).getV3().length() > 50000) {
                        continue;
                    }
                    pageFile = new PageSaveTask(activity, markQuery);
                    // A state of "undefined" and any state other than "no" are both uploaded with
                    // that state passed through; the loop index goes along as text.
                    if (items.get(o).getV6().contentEquals("undefined")) {
                        pageFile.uploadPage("" + items.get(o).getVi1(), items.get(o).getV4(), items.get(o).getV3(), items.get(o).getV5(), items.get(o).getV2(), items.get(o).getV7(), "undefined", "" + o);
                    } else {
                        if (!items.get(o).getV6().contentEquals("no")) {
                            pageFile.uploadPage("" + items.get(o).getVi1(), items.get(o).getV4(), items.get(o).getV3(), items.get(o).getV5(), items.get(o).getV2(), items.get(o).getV7(), items.get(o).getV6(), "" + o);
                        }
                    }
                }
            }
            // Cleared once every upload has been started or skipped; it does not wait for the
            // background SaveMarkdownTask runs to finish.
            SyncState.getInstance().setBackingUp(false);
        }
    }

    @Override
    public void onSpecialQueryResult(List<MarkDate> items, int requestCode) {}

    @Override
    public void onWriteResult(boolean success, String operation, String table, int requestCode) {}
}
