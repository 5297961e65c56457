/*
 * Shows two lists: the books, and the chapters of the book named by AppSettings.currentTag.
 * initToolbar builds the toolbar, creates the SqliteDataModel kept as markController, sets up both
 * RecyclerViews with their adapters, scroll restore and touch helpers, and then issues the book
 * query and the chapter query. Results come back through onQueryResult, where mode 110 rebuilds
 * the chapters and any other mode rebuilds the books. EventBus events carrying PageRecord or
 * MessageBundle write through markController and then query again. They are received from onStart
 * until onDestroy. The selected book and chapter are also stored in libvSettings as currentBook
 * and currentChara.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;
import com.fenvilia.lingxi.bean.MarkBook;
import com.fenvilia.lingxi.bean.MarkCharacter;
import com.fenvilia.lingxi.bean.MarkDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.sync.MessageBundle;
import app.sync.PageRecord;

import app.markdown.list.BookAdapter;
import app.markdown.list.BookPriorityComparator;
import app.markdown.list.MarkCharacterAdapter;

import app.markdown.tools.AppSettings;

import app.page.BaseImmersiveFragment;
import app.page.NavClickListener;

import app.animation.SharedPrefsEditor;

import model.SqliteDataModel;
import app.core.Task;
import app.core.Tracker;

import app.data.DialogHelper;

import app.util.RecordWriter;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BookChapterListFragment - 标签列表 Fragment
 *
 * <p>职责：
 * <ul>
 *   <li>渲染 book 与 chapter 列表</li>
 *   <li>处理事件触发的数据变更</li>
 *   <li>更新当前筛选状态（book / chara）</li>
 * </ul>
 */
public class BookChapterListFragment extends BaseImmersiveFragment implements MarkDateListener, Task {
    /**
     * Not read anywhere in this class.
     */
    public static final int INITIAL_MODE = 0;

    /**
     * Both lists are found in rootView during initToolbar and are null until it runs.
     */
    public RecyclerView bookList;

    public RecyclerView characterList;

    /**
     * The SqliteDataModel created in initToolbar; both event handlers use it, so they depend on
     * initToolbar having run.
     */
    public Tracker markController;

    /**
     * Wraps the libvSettings file; every put in the handlers below is followed at once by a commit
     * on its editor.
     */
    public SharedPrefsEditor preferences;

    /**
     * After the first non-empty book result, bookAdapter.books is this same list instance.
     */
    public List<MarkBook> books = new ArrayList<>();

    /**
     * Given to characterAdapter through setCharacters in initToolbar and again after each chapter
     * result.
     */
    public List<MarkCharacter> characters = new ArrayList<>();

    public MarkCharacterAdapter characterAdapter;

    /**
     * Filled on each book query result and sorted in place by BookPriorityComparator.
     */
    public BookAdapter bookAdapter;

    // 返回键
    @Override
    public void run() {

        // onAttach makes this fragment the BaseActivity back callback, so back closes the whole
        // activity.
        activity.finish();
    }

    @Override
    public void onSpecialQueryResult(List<MarkDate> list, int mode) {
    }

    // 查询结果回调：110 为 chapter 列表，其余为 book 列表
    @Override
    public void onQueryResult(List<MarkDate> list, int mode) {
        // Mode 110 matches the queryWhere(..., 110) calls below, so those results rebuild the
        // chapter list. Any other mode is treated as a book result.
        if (mode == 110) {

            // 清空 chapter 列表
            characterAdapter.characters.clear();
            // The chapter list is always emptied, so an empty result shows no chapters.
            characterAdapter.notifyDataSetChanged();
            // The fragment's own list is emptied too, then refilled from the rows below.
            characters.clear();

            // 重新加载 chapter
            for (int i = 0; i < list.size(); i++) {

                String content = list.get(i).getV5();
                String tag = list.get(i).getV3();
                String pir = list.get(i).getV7();


                // The constructor order is (pir, content, tag), taken from V7, V5 and V3. This
                // differs from the getter order.
                MarkCharacter mChara = new MarkCharacter(pir, content, tag);

                characters.add(mChara);
            }

            // Handed to the adapter only after the loop, with the full result in place.
            characterAdapter.setCharacters(characters);

        } else {

            // An empty book result leaves the previous books on screen instead of clearing them.
            if (list.size() > 0) {

                // Cleared only once new rows exist, so the book list is replaced in one step.
                books.clear();

                for (int i = 0; i < list.size(); i++) {

                    String tag = list.get(i).getV1();
                    String openid = list.get(i).getV2();
                    String alias = list.get(i).getV3();
                    String content = list.get(i).getV5();
                    int priority = list.get(i).getVi1();

                    // Built from Vi1 (priority), V1 (tag), V2, V3 and V5.
                    MarkBook mBook = new MarkBook(priority, tag, openid, alias, content);

                    books.add(mBook);

                }

                // The adapter now holds the same list instance as books, so sorting the adapter's
                // list reorders books too.
                bookAdapter.books = books;
                // 排序
                Collections.sort(bookAdapter.books, new BookPriorityComparator(bookAdapter));
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onWriteResult(boolean flag, String date, String aisle, int mode) {
    }

    // 初始化 toolbar
    @Override
    public void initToolbar() {
        super.initToolbar();
        // 设置标题
        toolbar.setTitle(getString(R.string.tab_diary));

        // Created here, so the currentBook and currentChara writes in the event handlers need
        // initToolbar to have run first.
        preferences = new SharedPrefsEditor(activity, "libvSettings");

        TextView toolBarTitle = rootView.findViewById(R.id.toolbar_title);
        TextView toolBarSubTitle = rootView.findViewById(R.id.toolbar_subtitle);

        // With deepText false, the light menu and a black title and subtitle are used; with it
        // true, the dark menu and a white title are used.
        if (!AppSettings.deepText) {
            toolbar.inflateMenu(R.menu.book_list_menu);
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.colorBlack));
            toolBarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
            toolBarSubTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            toolbar.inflateMenu(R.menu.book_list_menu_dark);
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        }
        //设置工具栏上的点击监听
        toolbar.setOnMenuItemClickListener(new ToolbarMenuClickListener(this, 0));
        //设置导航图片作为其切换按钮。
        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.ic_arrow_back_black_24dp, activity, AppSettings.deepText));
        //设置监听器，在导航图标被点击时调用。
        toolbar.setNavigationOnClickListener(new NavClickListener(this));


        // 注册数据库控制器
        SqliteDataModel repository = new SqliteDataModel(this);
        // Kept as markController; every later query and both event handlers go through this one
        // repository.
        markController = repository;
        // init(activity) runs before the queries at the end of this method.
        repository.init(activity);

        bookList = rootView.findViewById(R.id.book_list);
        characterList = rootView.findViewById(R.id.chara_list);

        // 根据屏幕宽度决定列数

        // 图书列表显示
        StaggeredGridLayoutManager bookLayoutManager;
        // Book columns are 2 × (width / 2160) when the width is over 2160, otherwise 1. A width of
        // 2400 gives 2 columns, 4320 gives 4 and 4500 still gives 4. There is never 3, and the
        // count jumps from 1 to 2 at 2161.
        if (RecordWriter.getScreenWidth(activity) > 2160) {
            int multiple = RecordWriter.getScreenWidth(activity) / 2160;
            bookLayoutManager = new StaggeredGridLayoutManager(2 * multiple, StaggeredGridLayoutManager.VERTICAL);
        } else {
            bookLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        // 分别设置RecyclerView排列方式，创建适配器
        bookList.setLayoutManager(bookLayoutManager);
        bookAdapter = new BookAdapter(AppSettings.deepText);
        bookList.setAdapter(bookAdapter);
        // Posted so the restore runs after this setup returns, with the layout manager and adapter
        // already attached.
        bookList.post(new ScrollRestoreRunnable(this, bookLayoutManager, 0));
        // Books get a swipe handler; chapters get a drag handler below.
        MarkBookSwipeCallback bookSwipeCallback = new MarkBookSwipeCallback(this );
        ItemTouchHelper bookTouchHelper = new ItemTouchHelper(bookSwipeCallback);
        bookTouchHelper.attachToRecyclerView(bookList);

        // 角色列表显示
        StaggeredGridLayoutManager characterLayoutManager;
        // Same rule with 1080: 1440 gives 2 columns, 2160 gives 4 and 1080 or less gives 1.
        if (RecordWriter.getScreenWidth(activity) > 1080) {
            int multiple = RecordWriter.getScreenWidth(activity) / 1080;
            characterLayoutManager = new StaggeredGridLayoutManager(2 * multiple, StaggeredGridLayoutManager.VERTICAL);
        } else {
            characterLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        characterList.setLayoutManager(characterLayoutManager);
        // The same listener class handles the chapter items' clicks, with code 1.
        characterAdapter = new MarkCharacterAdapter(new ToolbarMenuClickListener(this, 1));
        // The adapter is given the same list that the chapter branch of onQueryResult refills.
        characterAdapter.setCharacters(characters);
        characterList.setAdapter(characterAdapter);

        // Index 1 marks the chapter list's scroll restore; the book list used 0.
        characterList.post(new ScrollRestoreRunnable(this, characterLayoutManager, 1));
        ChapterDragCallback chapterDragCallback = new ChapterDragCallback(this);
        ItemTouchHelper chapterTouchHelper = new ItemTouchHelper(chapterDragCallback);
        chapterTouchHelper.attachToRecyclerView(characterList);

        // 设置日记层级-书籍
        markController.queryAll("book", 2);
        // 根据 tag 筛选日记
        markController.queryWhere("chapter", "tag", AppSettings.currentTag, 110);
    }

    /**
     * The host must be a BaseActivity, or the cast throws. While attached, back presses are routed
     * to run().
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        //回调返回
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }


    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onStop keeps events arriving while the fragment
        // is stopped.
        super.onDestroy();
        // 注销 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //回调销毁
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // onStart runs on every return to the foreground, and EventBus throws if the same
            // subscriber registers twice, hence the check.
            EventBus.getDefault().register(this);
        }
    }

    // 统一事件处理：更新、删除、交换排序
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PageRecord msg) {

        // 事件 更新 日记
        if (msg.operation.contentEquals("UPDATE")) {

            //book
            if (msg.table.contentEquals("book")) {

                // The book row where content equals msg.book gets msg.content as both content and
                // tag, and msg.chara as pir. The next two calls move chapter and mark rows from
                // the tag in msg.status to msg.content, so they stay with the book.
                markController.updateBookThreeColumns("content", msg.content, "tag", msg.content, "pir", msg.chara, "content", msg.book);

                markController.updateChapter("tag", msg.content, "tag", msg.status);

                markController.updateData("mark", "tag", msg.content, "tag", msg.status);

                // 修改 isOnline
                markController.updateData("mark", "isOnline", "0", "tag", msg.content);

                // 设置日记层级-书籍
                markController.queryAll("book", 2);


            } else if (msg.table.contentEquals("chapter")) {

                // Chapter updates are limited to AppSettings.currentTag, so a chapter with the
                // same name in another book is left alone.
                markController.updateChapterTwoColumnsWhereBoth("content", msg.content, "chapter", msg.content, "content", msg.book, "tag", AppSettings.currentTag);

                // Marks move from chapter msg.chara to msg.content, again only within the current
                // book.
                markController.updateDataWhereBoth("mark", "chapter", msg.content, "chapter", msg.chara, "tag", AppSettings.currentTag);

                // 修改 isOnline
                markController.updateDataWhereBoth("mark", "isOnline", "0", "chapter", msg.content, "tag", AppSettings.currentTag);

                // 根据 tag 筛选日记
                markController.queryWhere("chapter", "tag", AppSettings.currentTag, 110);
            }
            // Hidden after every UPDATE, whatever the title.
            DialogHelper.hideKeyboard(activity);
        } else if (msg.operation.contentEquals("DELETE")) {
            //book
            if (msg.table.contentEquals("book")) {

                // The book row must match both tag = msg.content and pir = msg.book.
                markController.deleteWhereBoth("book", "tag", msg.content, "pir", msg.book);

            }
        } else if (msg.operation.contentEquals("UPDATE_SWAP")) {

            // 角色
            if (msg.table.contentEquals("chapter")) {
                // A chapter swap sets only the priority of the row whose content equals msg.book,
                // within the current book.
                markController.updateChapterWhereBoth("priority", msg.content, "content", msg.book, "tag", AppSettings.currentTag);
            }
            // Unlike the delete branch, swaps also hide the keyboard.
            DialogHelper.hideKeyboard(activity);
        }
    }

    // 工具栏切换、新建、删除等事件响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageBundle msg) {
        // Dispatch is on msg.title. Unmatched titles do nothing.
        if (msg.title.contentEquals("changeToolbar")) {

            // 拿到 事件回传的 book 标签，存给全局表达式 currentTag
            AppSettings.currentTag = msg.key;

            // settings 修改 currentBook存储的 tag
            preferences.editor.putString("currentBook", AppSettings.currentTag);
            // commit() writes synchronously and returns only after the value is stored, before the
            // chapter query runs.
            preferences.editor.commit();

            // 根据 tag 筛选日记
            markController.queryWhere("chapter", "tag", AppSettings.currentTag, 110);
        } else if (msg.title.contentEquals("newBook")) {

            // 用新建的 book 写入本地表
            markController.insertBook(msg.body, msg.body, new Date().getTime() + "");

            // The new book gets one starter chapter whose two text fields come from R.string.add.
            // Its last value is "0", where newChara passes the current time in milliseconds.
            markController.insertChapter(msg.body, activity.getString(R.string.add), activity.getString(R.string.add), "0");

            // 设置日记层级-书籍
            markController.queryAll("book", 2);

            // The new book becomes the selected one only after the book query has been issued.
            AppSettings.currentTag = msg.body;

            // settings 修改 currentBook存储的 tag
            preferences.editor.putString("currentBook", AppSettings.currentTag);
            preferences.editor.commit();

            // 关闭键盘
            DialogHelper.hideKeyboard(activity);

        } else if (msg.title.contentEquals("UPDATE_SWAP")) {
            if (msg.key.contentEquals("book")) {
                // Book swaps arrive as a MessageBundle with key "book", while chapter swaps come
                // through the PageRecord handler.
                markController.updateBookTwoColumns("content", msg.body, "pir", msg.extra, "content", msg.content);
            }
        } else if (msg.title.contentEquals("addBookOrChara")) {
            // Only the exact bodies "ok" and "no" open a dialog. Any other body does nothing.
            if (msg.body.contentEquals("ok")) {
                // The dialog names "newBook" and "newChara" match the titles this method handles
                // for creating a book or a chapter.
                DialogHelper.showChoiceDialog(activity, "newBook", activity.getString(R.string.type_book), activity.getString(R.string.new_book_hint), 1);
            } else if (msg.body.contentEquals("no")) {
                DialogHelper.showChoiceDialog(activity, "newChara", activity.getString(R.string.title_type_character), activity.getString(R.string.add_title), 0);
            }
        } else if (msg.title.contentEquals("DELETE")) {
            // msg.key also serves as the table name in the delete below, so only "chapter" reaches
            // it.
            if (msg.key.contentEquals("chapter")) {

                // 删除所属当前 book 的 chapter 并刷新
                markController.deleteWhereBoth(msg.key, "chapter", msg.body, "tag", AppSettings.currentTag);

                // The delete is limited to the current book, and the chapter list is queried again
                // at once.
                markController.queryWhere("chapter", "tag", AppSettings.currentTag, 110);
            }
        } else if (msg.title.contentEquals("newChara")) {

            // 用新建的 chapter + 当前 book tag + 当前时间 写入本地表
            markController.insertChapter(AppSettings.currentTag, msg.body, msg.body, new Date().getTime() + "");

            // 根据 tag 筛选日记
            markController.queryWhere("chapter", "tag", AppSettings.currentTag, 110);

            // 关闭键盘
            DialogHelper.hideKeyboard(activity);

        } else if (msg.title.contentEquals("chapter")) {

            // 拿到 事件回传的 chapter 标签，存给全局表达式 chapter
            AppSettings.chapter = msg.body;

            // settings 修改 currentChara 存储的 tag 记录
            preferences.editor.putString("currentChara", AppSettings.chapter);
            // The selected chapter is stored, but no query runs for it here.
            preferences.editor.commit();

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_chapter_list;
    }

}
