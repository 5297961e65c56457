/*
 * Shows marks as a paged list with pull-to-refresh and load-more. fetchPage requests the page
 * numbered pageIndex. It goes through PageApi.queryPages unless a current book and chapter are
 * set, in which case it POSTs a form to the page query endpoint on a new TextResponseThread. Both
 * callbacks parse the JSON reply into entities and post result codes to uiHandler, which appends
 * the page or shows a toast, then a final 0 stops the spinner. onRefresh resets to page 0 and
 * clears the list, and onLoadMore moves to the next page. EventBus messages remove or mark items,
 * set a preference, or trigger a refresh.
 */
package app.ui;

import config.ApiConfig;

import app.util.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.gson.Gson;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.CloudResult;
import com.fenvilia.lingxi.bean.LibvUser;
import com.fenvilia.lingxi.bean.MarkEntity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.Arrays;
import java.util.List;

import app.ui.helpers.PostRequestFactory;

import app.sync.MessageBundle;

import list.MarkListAdapter;

import app.markdown.tools.AppSettings;

import app.animation.PageApi;
import app.animation.TextResponseThread;

import model.RequestCallback;

import app.data.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkListFragment extends Fragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    public PullLoadMoreRecyclerView listView;
    /**
     * Holds only the most recently fetched page; it is written on the fetch thread and read by
     * uiHandler when msgLoaded arrives.
     */
    public List<MarkEntity> entities;
    public MarkListAdapter adapter;
    /**
     * Zero-based page number sent with each request; onRefresh sets it to 0 and onLoadMore adds 1
     * before fetching.
     */
    public int pageIndex;
    /**
     * The message codes must differ from 0, which ends every fetch, and from each other.
     */
    public int msgLoaded;
    public int msgError;
    public int msgEmpty;
    @SuppressLint({"HandlerLeak"})
    public Handler uiHandler;

    /**
     * Runs on the main thread; each title selects one action, and what the body means depends on
     * the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final MessageBundle messageBundle) {
        if (messageBundle.title.contentEquals("YunFileDelete")) {
            // The body must be a decimal position such as "3"; a non-number throws
            // NumberFormatException here.
            this.adapter.removeItem(Integer.parseInt(messageBundle.body));
        }
        else if (messageBundle.title.contentEquals("Qdelete")) {
            // Writes YunQuickDelete as true to the private "libvSettings" preferences; commit
            // stores it synchronously before returning.
            final SharedPreferences.Editor edit = this.getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit();
            edit.putBoolean("YunQuickDelete", true);
            edit.commit();
            return;
        }
        // After a "YunFileDelete" the checks below still run, but none can match that title.
        if (messageBundle.title.contentEquals("had_shared")) {
            final MarkListAdapter adapter = this.adapter;
            final String body = messageBundle.body;
            if (body != null) {
                int i = 0;
                while (i < adapter.items.size()) {
                    // The body is compared with every "new" removed, so "new42" matches id "42";
                    // each matching item, not only the first, gets share 1.
                    if (adapter.items.get(i).getId().contentEquals(body.replace("new", ""))) {
                        adapter.items.get(i).setShare(1);
                    }
                    ++i;
                }
                // The whole list is redrawn, as the changed positions are not tracked.
                adapter.notifyDataSetChanged();
            }
            return;
        }
        if (messageBundle.title.contentEquals("query_Page")) {
            this.onRefresh();
        }
    }

    // The system re-creates the fragment with this constructor after a rotation or a restore.
    public MarkListFragment() {
        this(null);
    }

    /**
     * The activity argument is not stored; this only sets page 0 and the message codes 1, 2 and -1
     * before building the handler.
     */
    public MarkListFragment(final AppCompatActivity appCompatActivity) {
        super();
        this.pageIndex = 0;
        this.msgLoaded = 1;
        this.msgError = 2;
        this.msgEmpty = -1;
        // Built in the constructor, so messages run on that thread's looper. The fetch callbacks
        // post here rather than touching the adapter themselves. The toasts take their text from
        // the application, as a result may arrive after the fragment has left its activity.
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                // Code 0 stops the pull or load-more spinner; every fetch path sends it after its
                // result code, so the list updates first.
                if (message.what == 0) {
                    MarkListFragment.this.listView.setPullLoadMoreCompleted();
                }
                else {
                    final int what = message.what;
                    // Appends rather than replaces. Only onRefresh clears the items, so load-more keeps
                    // the earlier pages.
                    if (what == MarkListFragment.this.msgLoaded) {
                        final MarkListAdapter adapter = MarkListFragment.this.adapter;
                        final List<MarkEntity> list = MarkListFragment.this.entities;
                        // Adds the whole fetched page after the current items; for example, ten
                        // shown plus a page of ten gives twenty.
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    else if (message.what == MarkListFragment.this.msgEmpty) {
                        DialogHelper.showToastResource(R.string.page_list_empty);
                    }
                    else if (message.what == MarkListFragment.this.msgError) {
                        DialogHelper.showToastResource(R.string.page_list_error);
                    }
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // Reset before fetching so the request asks for the first page.
        this.pageIndex = 0;
        try {
            final MarkListAdapter adapter = this.adapter;
            // Clearing first makes the refreshed page replace the list instead of adding to it.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            this.fetchPage();
        }
        catch (Exception e) {
            // If the adapter isn't built yet, the exception is printed and no request starts.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before fetching, so after a refresh of page 0 the first load-more asks for
        // page 1.
        ++this.pageIndex;
        this.fetchPage();
    }

    // With a current book and chapter the page is queried from the server, else through PageApi.queryPages
    public final void fetchPage() {
        // Either value being null selects PageApi.queryPages; the form below needs both values.
        if (AppSettings.currentChapter == null || AppSettings.currentBook == null) {
            new PageApi().queryPages(this.pageIndex, new RequestCallback() {
                @Override
                public void onSuccess(final String... responses) {
                    final Gson gson = new Gson();
                    try {
                        // The reply must be a JSON array of marks; anything else throws and is
                        // reported as msgError.
                        final MarkEntity[] entityArray = gson.fromJson(responses[0], MarkEntity[].class);
                        MarkListFragment.this.entities = Arrays.asList(entityArray);
                        // An empty array appends nothing and shows the empty-list toast.
                        if (MarkListFragment.this.entities.size() > 0) {
                            MarkListFragment.this.uiHandler.sendEmptyMessage(MarkListFragment.this.msgLoaded);
                        }
                        else {
                            MarkListFragment.this.uiHandler.sendEmptyMessage(MarkListFragment.this.msgEmpty);
                        }
                    }
                    catch (Exception ex) {
                        MarkListFragment.this.uiHandler.sendEmptyMessage(MarkListFragment.this.msgError);
                        ex.getMessage();
                    }
                    // Sent last, after whichever result code was posted, since the handler
                    // processes messages in order.
                    MarkListFragment.this.uiHandler.sendEmptyMessage(0);
                }
                
                @Override
                public void onFailure(final String... responses) {
                    MarkListFragment.this.uiHandler.sendEmptyMessage(MarkListFragment.this.msgError);
                    MarkListFragment.this.uiHandler.sendEmptyMessage(0);
                }
            });
            return;
        }
        final PageApi pageApi = new PageApi();
        // Read once, so the logged and sent page numbers are the same value.
        final int pageIndex = this.pageIndex;
        final RequestCallback cloudCallback = new RequestCallback() {
            @Override
            public void onSuccess(final String... responses) {
                try {
                    final Gson gson = new Gson();
                    // The reply is read as a CloudResult, and its data entry "Page" is turned back
                    // into JSON and parsed as a mark array, so data holding {"Page":[...]} yields
                    // those marks. Without "Page" the parse gives null, Arrays.asList then throws,
                    // and msgError is sent.
                    final MarkEntity[] entityArray = gson.fromJson(gson.toJson(gson.fromJson(responses[0], CloudResult.class).getData().get("Page")), MarkEntity[].class);
                    MarkListFragment.this.entities = Arrays.asList(entityArray);
                    if (MarkListFragment.this.entities.size() > 0) {
                        MarkListFragment.this.uiHandler.sendEmptyMessage(MarkListFragment.this.msgLoaded);
                    }
                    else {
                        MarkListFragment.this.uiHandler.sendEmptyMessage(MarkListFragment.this.msgEmpty);
                    }
                }
                catch (Exception ex) {
                    MarkListFragment.this.uiHandler.sendEmptyMessage(MarkListFragment.this.msgError);
                    ex.getMessage();
                }
                MarkListFragment.this.uiHandler.sendEmptyMessage(0);
            }
            
            @Override
            public void onFailure(final String... responses) {
                MarkListFragment.this.uiHandler.sendEmptyMessage(MarkListFragment.this.msgError);
                MarkListFragment.this.uiHandler.sendEmptyMessage(0);
            }
        };
        Logger.log("拉取查询中：page" + pageIndex, "s");
        final OkHttpClient httpClient = new OkHttpClient();
        // The account name and code come from a fresh LibvUser for each request.
        final String code = new LibvUser().getCode();
        final String userName = new LibvUser().getUsername();
        final String apiUrl = ApiConfig.url("https://api.pages.example:8086/page/query/page");
        final String pageNum = pageIndex + "";
        // Book and chapter are not null here, since the check at the top of fetchPage returns
        // otherwise.
        final FormBody formBody = new FormBody.Builder().add("username", userName).add("code", code).add("book", AppSettings.currentBook).add("chapter", AppSettings.currentChapter).add("pageNum", pageNum).build();
        final Call call = PostRequestFactory.createPostCall(apiUrl, formBody, httpClient);
        final TextResponseThread textResponseThread = new TextResponseThread(pageApi, call, cloudCallback);
        // The call runs on the started thread, so the callbacks above reach the views only through
        // uiHandler.
        textResponseThread.start();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Same double-registration guard as other subscribers; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_mark_list, viewGroup, false);
        (this.listView = view.findViewById(R.id.pullLoadMoreRecyclerView_talk)).getRecyclerView().setVerticalScrollBarEnabled(true);
        // The spinner shows until the first fetch posts code 0.
        this.listView.setRefreshing(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.listView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView.getRecyclerView().setLayoutManager(layoutManager);
        this.listView.setOnPullLoadMoreListener(this);
        this.adapter = new MarkListAdapter((AppCompatActivity) this.getActivity());
        this.listView.setAdapter(this.adapter);
        // Swiping an item right removes it from the adapter. Up and down drags are allowed, but
        // onMoved does nothing, so the adapter order doesn't change.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onMoved(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final int fromPos, final RecyclerView.ViewHolder target, final int toPos, final int x, final int y) {
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
                // Uses the holder's current adapter position, which accounts for items removed
                // earlier.
                MarkListFragment.this.adapter.removeItem(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(this.listView.getRecyclerView());
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        this.setHasOptionsMenu(true);
        // First load of the page numbered pageIndex, which is 0 on a new fragment.
        this.fetchPage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
