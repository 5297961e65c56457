/*
 * Shows one stored mark in a web view, with a toolbar whose back button and menu close the page or
 * dispatch actions. initToolbar reads the "id" and "pos" arguments, then builds the detail
 * presenter, which starts loading at once, and a SQLite data model bound to the host activity.
 * While the fragment exists it listens on the EventBus and reloads the detail when a
 * "YunFileChange" notice arrives. A query result with no rows inserts the mark locally and
 * announces it with a "DataBaseAdd" SyncEntry. Progress dialogs are opened and closed through
 * messageHandler with codes 2 and 4.
 */
package app.ui;

import app.util.Logger;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.DataBaseResult;
import com.fenvilia.lingxi.bean.MarkDate;
import com.fenvilia.lingxi.widget.MarkWebView;

import java.util.List;

import app.sync.ContentHolder;
import app.sync.SyncEntry;

import app.page.BaseImmersiveFragment;
import app.page.NavClickListener;

import app.core.DataStoreImpl;
import app.core.Tracker;
import model.SqliteDataModel;
import app.core.MarkDetailPresenter;
import app.core.DetailPresenter;
import app.core.DataBaseCallback;
import app.core.Task;

import app.markdown.tools.AppSettings;

import app.ui.helpers.ActionDispatcher;

import app.data.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import app.util.RecordWriter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkDetailFragment extends BaseImmersiveFragment implements Marker, MarkDateListener, Task {
    public static final int modeNone = 0;
    public static class HtmlBridge {
        /**
         * The annotation exposes getHtml to script running in the web view; the method only logs
         * the string it receives.
         */
        @JavascriptInterface
        public void getHtml(final String s) {
            Logger.log("html代码：" + s, "s");
        }
    }

    public String noteTitle;
    public String time;
    public ProgressDialog progressDialog;
    public DetailPresenter presenter;
    public Tracker dataPresenter;
    public MarkWebView webView;
    public String noteId;
    public String book;
    @SuppressLint({"HandlerLeak"})
    public Handler messageHandler;
    public String chapter;
    public AppCompatActivity hostActivity;
    public int position;
    public String content;
    public String titleText;

    /**
     * Runs on the main thread and relies on initToolbar having already set presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final ContentHolder contentHolder) {
        if (contentHolder.text.contentEquals("YunFileChange")) {
            ((MarkDetailPresenter) this.presenter).loadDetail();
        }
    }

    public MarkDetailFragment() {
        super();
        this.content = "";
        // A Handler built without a looper binds to the constructing thread's looper, so the
        // dialog work below runs there whatever thread sends the message.
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                switch (message.what) {
                    case 2: {
                        // Each code 2 creates a new dialog titled with titleText and keeps only
                        // the newest one in progressDialog.
                        MarkDetailFragment.this.progressDialog = new ProgressDialog(MarkDetailFragment.this.hostActivity);
                        MarkDetailFragment.this.progressDialog.setTitle(MarkDetailFragment.this.titleText);
                        MarkDetailFragment.this.progressDialog.show();
                        break;
                    }
                    case 4: {
                        // Code 4 dismisses whichever dialog progressDialog holds, so a code 2 must
                        // have been handled first.
                        MarkDetailFragment.this.progressDialog.dismiss();
                        break;
                    }
                }
            }
        };
    }

    public void dismissProgress() {
        // Posts a message rather than dismissing directly, so callers on background threads can
        // use it.
        this.messageHandler.sendEmptyMessage(4);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSpecialQueryResult(final List<MarkDate> items, final int code) {
    }

    @Override
    public void onQueryResult(final List<MarkDate> items, final int code) {
        // An empty result means the mark is not in the local database, so it is inserted with the
        // fields this fragment holds.
        if (items.size() == 0) {
            final DataStoreImpl syncRequest = new DataStoreImpl();
            syncRequest.open(this.hostActivity);
            RecordWriter.insertMark(syncRequest, new DataBaseCallback() {
                @Override
                public void onResult(final DataBaseResult dataBaseResult) {
                    DialogHelper.showToastMessage(MarkDetailFragment.this.getResources().getString(R.string.page_marked_download));
                    // Announces the new row with the same title, content, time, book and id that
                    // were just written.
                    EventBus.getDefault().post(new SyncEntry("DataBaseAdd", 0, 0, MarkDetailFragment.this.noteTitle, MarkDetailFragment.this.content, MarkDetailFragment.this.time, MarkDetailFragment.this.book, MarkDetailFragment.this.noteId, 1, "null"));
                }
            }, this.noteTitle, this.book, this.content, this.time, this.noteId, 1, this.chapter, 0, 0);
        }
        else {
            DialogHelper.showToastMessage(this.getResources().getString(R.string.page_already_local));
        }
    }

    @Override
    public void onWriteResult(final boolean success, final String operation, final String table, final int code) {
    }

    @Override
    public int getLayoutId() {
        // AppSettings.deepText picks the dark layout; initToolbar uses the same flag for the title
        // color and the icon tint.
        if (AppSettings.deepText) {
            return R.layout.fragment_mark_detail_dark;
        }
        return R.layout.fragment_mark_detail;
    }

    public void showErrorMessage() {
        DialogHelper.showToastMessage(this.getResources().getString(R.string.save_failed));
    }

    @Override
    public void initToolbar() {
        super.title = this.getResources().getString(R.string.page_detail_title);
        super.initToolbar();
        this.webView = this.rootView.findViewById(R.id.talk_detail_comment);
        this.hostActivity = (AppCompatActivity) this.getActivity();
        if (AppSettings.deepText) {
            this.toolbar.setTitleTextColor(Color.BLACK);
        }
        this.toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.back, this.hostActivity, AppSettings.deepText));
        this.toolbar.setNavigationOnClickListener(new NavClickListener(this));
        // The fragment must be created with arguments holding "id" and "pos"; without arguments
        // this call chain fails.
        final Bundle arguments = this.getArguments();
        this.noteId = arguments.getString("id");
        this.position = arguments.getInt("pos");
        // titleText must be set before any code 2 message, as the progress dialog takes its title
        // from it.
        this.titleText = this.getResources().getString(R.string.page_loading_title);
        // The presenter starts loading as soon as it is built, so the web view and host activity
        // are assigned above first.
        this.presenter = new MarkDetailPresenter(this);
        ((MarkDetailPresenter) this.presenter).loadDetail();
        this.dataPresenter = new SqliteDataModel(this);
        this.dataPresenter.init(this.hostActivity);
        this.toolbar.inflateMenu(R.menu.mark_detail_menu);
        this.toolbar.setOnMenuItemClickListener(new ActionDispatcher(this));
    }

    @Override
    public void run() {
        // The Task entry point closes this page by popping it off the parent fragment manager's
        // back stack.
        this.getParentFragmentManager().popBackStack();
    }
}
