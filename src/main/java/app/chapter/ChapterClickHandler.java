/*
 * One click listener class serves five screens. Each constructor stores a fixed kind code, a
 * target and an argument, and onClick switches on kind to cast them back and run that screen's
 * action. Kinds 0 and 1 change the shared AppSettings book or chapter selection and refresh their
 * adapter. Kinds 2 and 3 call the dialog's run() and then pass its edited text with "ok" to a
 * callback. Kind 4 saves a preference, broadcasts a widget update and calls run(). The constructor
 * chosen fixes the kind, so each cast in onClick matches the object stored.
 */
package app.chapter;

import config.ApiConfig;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenvilia.lingxi.bean.LibvUser;

import java.util.Objects;

import app.ui.helpers.ActionDispatcher;

import app.sync.MessageBundle;

import app.markdown.tools.AppSettings;

import app.animation.PageApi;
import app.animation.ResponseThread;
import app.animation.SharedPrefsEditor;

import app.ui.BookBrowseFragment;
import app.ui.BookPageListener;
import app.ui.ChapterQueryCallback;
import app.ui.ConfirmDialogFragment;
import app.ui.FlagBlockFragment;
import app.ui.InputDialogFragment;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class ChapterClickHandler implements View.OnClickListener {
    /**
     * 0 image adapter, 1 chapter adapter, 2 confirm dialog, 3 input dialog, 4 flag block fragment;
     * the switch has no default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                ChapterAdapter chapterAdapter = (ChapterAdapter) target;
                String item     = (String) argument;
                // The adapter's listener must be a BookPageListener. requireNonNull throws before
                // currentChapter changes, so a missing listener leaves the selection as it was.
                BookPageListener bookPageListener = (BookPageListener) chapterAdapter.listener;
                Objects.requireNonNull(bookPageListener);
                AppSettings.currentChapter = item;

                // Posted after currentChapter is set, so any subscriber that reads it during
                // delivery already sees the new title.
                EventBus.getDefault().post(new MessageBundle("query_Page", ""));

                bookPageListener.fragment.run();
                // Rebinds all rows: the check state is recomputed from currentChapter in
                // onBindViewHolder, so the old tick clears and the clicked row gains it.
                chapterAdapter.notifyDataSetChanged();
                break;

            }
            case 0: {
                ImageChapterAdapter imageChapterAdapter = (ImageChapterAdapter) target;
                String item     = (String) argument;
                // The image adapter's listener must be an ActionDispatcher whose target is a
                // BookBrowseFragment. If that target is null, requireNonNull throws before
                // currentBook changes.
                BookBrowseFragment fragment = (BookBrowseFragment) ((ActionDispatcher) imageChapterAdapter.listener).target;

                Objects.requireNonNull(fragment);
                AppSettings.currentBook = item;
                PageApi pageApi = new PageApi();
                ChapterQueryCallback callback = new ChapterQueryCallback(fragment);
                String url = ApiConfig.url("https://api.reader.example:8086/page/query/chapter");
                OkHttpClient okHttpClient = new OkHttpClient();
                String code = new LibvUser().getCode();
                // Asks for page 0 of the clicked book, sending the username and code taken from
                // fresh LibvUser instances.
                FormBody formBody = new FormBody.Builder().add("username",  new LibvUser().getUsername()).add("code",code).add("book", item).add("pageNum", "0").build();
                Call call = okHttpClient.newCall(new Request.Builder().url(url).post(formBody).build());
                // The request runs on its own thread, so the refresh below happens at once, before
                // any response arrives, and only moves the tick to the new currentBook.
                new ResponseThread(pageApi, call, callback).start();
                imageChapterAdapter.notifyDataSetChanged();
                break;

            }
            case 2: {
                ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) target;
                EditText editText = (EditText) argument;

                confirmDialogFragment.run();
                // The text is read at click time, after run(), and handed to the listener together
                // with the fixed result "ok".
                confirmDialogFragment.listener.onSuccess("ok", editText.getText().toString());
                break;
            }
            case 3: {
                InputDialogFragment inputDialogFragment = (InputDialogFragment) target;
                EditText editText = (EditText) argument;

                inputDialogFragment.run();
                // Same order as kind 2: run() first, then the current text goes to the callback
                // with "ok".
                inputDialogFragment.callback.onSuccess("ok", editText.getText().toString());
                break;
            }
            case 4: {
                FlagBlockFragment flagBlockFragment = (FlagBlockFragment) target;
                SharedPrefsEditor sharedPrefsEditor = (SharedPrefsEditor) argument;
                String flagBlock = flagBlockFragment.input.getText().toString();
                sharedPrefsEditor.editor.putString("flag_block", flagBlock);
                // commit writes synchronously, so the stored flag_block value is in place before
                // the widget update broadcast goes out.
                sharedPrefsEditor.editor.commit();


                // Standard app-widget update action, sent with no extras and no explicit
                // component.
                Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
                flagBlockFragment.activity.sendBroadcast(intent);

                flagBlockFragment.run();
                break;
            }
        }
    }

    public ChapterClickHandler(ImageChapterAdapter imageChapterAdapter, String item) {
        this.kind=0;
        this.target=imageChapterAdapter;
        this.argument=item;
    }
    public ChapterClickHandler(ChapterAdapter chapterAdapter, String item) {
        this.kind=1;
        this.target=chapterAdapter;
        this.argument=item;
    }
    public ChapterClickHandler(InputDialogFragment inputDialogFragment, EditText editText) {
        this.kind=3;
        this.target=inputDialogFragment;
        this.argument=editText;
    }
    public ChapterClickHandler(FlagBlockFragment flagBlockFragment, SharedPrefsEditor sharedPrefsEditor) {
        this.kind=4;
        this.target=flagBlockFragment;
        this.argument=sharedPrefsEditor;
    }
    public ChapterClickHandler(ConfirmDialogFragment confirmDialogFragment, EditText editText) {
        this.kind=2;
        this.target=confirmDialogFragment;
        this.argument=editText;
    }
}
