/*
 * Shows a page for browsing books and chapters. initToolbar sets up the toolbar, puts the book
 * list in a two-column staggered grid and the chapter list in a one-column grid, then posts the
 * query for the first book page on a background thread. BookQueryCallback and ChapterQueryCallback
 * later replace bookNames and chapterNames and refresh the matching adapter, so both adapters must
 * exist before any response arrives. While the fragment is attached, the activity holds it as its
 * back-press callback, and run closes the page by popping the back stack.
 */
package app.ui;

import config.ApiConfig;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;
import com.fenvilia.lingxi.bean.LibvUser;

import java.util.ArrayList;
import java.util.List;

import app.ui.helpers.ActionDispatcher;
import app.ui.helpers.PostRequestFactory;

import app.markdown.tools.AppSettings;

import app.chapter.ChapterAdapter;
import app.chapter.ImageChapterAdapter;

import app.page.BaseImmersiveFragment;
import app.page.NavClickListener;

import app.animation.PageApi;
import app.animation.PlainResponseThread;

import app.data.DialogHelper;

import model.RequestCallback;
import app.core.Task;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

// 书籍和章节浏览
public class BookBrowseFragment extends BaseImmersiveFragment implements Task {

  // region 变量

  public static final int defaultPage = 0; // 书籍分页页码
  public RecyclerView bookList; // 书籍列
  public RecyclerView chapterList; // 章节列
  public ImageChapterAdapter bookAdapter; // 书籍
  /**
   * Starts empty and is replaced by BookQueryCallback with an Arrays.asList view, which is
   * fixed-size: later code may set elements but cannot add or remove them.
   */
  public List<String> bookNames = new ArrayList<>(); // 书籍名字
  public List<String> chapterNames = new ArrayList<>(); // 章节名字
  public ChapterAdapter chapterAdapter; // 章节

  // endregion

  @Override
  public int getLayoutId() {
    return R.layout.fragment_book_chapter_list;
  }

  @Override
  public void initToolbar() {
    super.initToolbar();
    toolbar.setTitle(getString(R.string.book_browse_title));
    // When deepText is false, only the subtitle colour is set. When it is true, only the title
    // colour is set.
    if (!AppSettings.deepText) {
      toolbar.setSubtitleTextColor(getResources()
          .getColor(R.color.colorBlack));
    }
    else {
      toolbar.setTitleTextColor(getResources()
          .getColor(R.color.toolbar_color));
    }
    // The navigation icon tint follows deepText, the same as the adapters below.
    toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(
        R.drawable.ic_arrow_back_black_24dp, activity, AppSettings.deepText
    ));
    toolbar.setNavigationOnClickListener(new NavClickListener(this));

    // Both lists are looked up in rootView, so the layout must already be inflated when
    // initToolbar runs.
    bookList = rootView.findViewById(R.id.book_list);
    chapterList = rootView.findViewById(R.id.chapter_list);
    StaggeredGridLayoutManager layoutManager =
        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    bookList.setLayoutManager(layoutManager);
    bookAdapter = new ImageChapterAdapter(AppSettings.deepText, new ActionDispatcher(this));
    bookList.setAdapter(bookAdapter);
    GridLayoutManager gridLayoutManager =
        new GridLayoutManager(activity, 1);
    chapterList.setLayoutManager(gridLayoutManager);
    chapterAdapter = new ChapterAdapter(AppSettings.deepText, new BookPageListener(this));
    // The adapter and the field share one list object. ChapterQueryCallback assigns a new list to
    // both, and changing only one of them would leave the two out of step.
    chapterAdapter.items = chapterNames;
    chapterAdapter.notifyDataSetChanged();
    chapterList.setAdapter(chapterAdapter);

    PageApi api = new PageApi();
    RequestCallback pageLoadCallback = new BookQueryCallback(this);
    OkHttpClient client = new OkHttpClient();
    LibvUser user = new LibvUser();
    String authToken = user.getCode();
    // The form sends the user name, the user's code as the code field, and the page number.
    // Because defaultPage is 0, only the first page is asked for.
    FormBody body = new FormBody.Builder()
        .add("username", new LibvUser().getUsername())
        .add("code", authToken)
        .add("pageNum", defaultPage + "")
        .build();
    Call call = PostRequestFactory.createPostCall(
        ApiConfig.url("https://api.bookapp.example:8086/page/query/book"), body, client);
    // The call runs on its own thread so the network wait stays off the thread that runs
    // initToolbar. BookQueryCallback then fills the book list.
    PlainResponseThread thread = new PlainResponseThread(api, call, pageLoadCallback);
    thread.start();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ((BaseActivity) getActivity()).backPressedCallback = this;
    ((BaseActivity) getActivity()).interceptBack = true;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    ((BaseActivity) getActivity()).backPressedCallback = null;
    ((BaseActivity) getActivity()).interceptBack = false;
  }

  @Override
  public void run() {
    activity.getSupportFragmentManager().popBackStack();
  }
}
