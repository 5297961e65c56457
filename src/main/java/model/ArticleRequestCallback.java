/*
 * Copies a string array of article fields into the detail fragment behind the presenter's view,
 * then sets up its WebView and loads the bundled markdown page from the app's assets. All of this
 * runs on the UI thread; failure is passed to a TaskRunnable on the UI thread as well. The
 * presenter's view must be a MarkDetailFragment, or the cast throws ClassCastException.
 */
package model;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.bean.LibvUser;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.MarkDetailPresenter;
import app.markdown.list.TaskRunnable;
import app.ui.MarkDetailFragment;
import app.ui.MarkdownWebChromeClient;
import app.ui.Marker;

/**
 * Fills the article page with the received values and loads the markdown viewer.
 */
public class ArticleRequestCallback implements RequestCallback {
    public final MarkDetailPresenter presenter;
    public final AppCompatActivity activity;
    public final LibvUser user;

    public ArticleRequestCallback(MarkDetailPresenter presenter, AppCompatActivity activity, LibvUser user) {
        this.presenter = presenter;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onSuccess(String... values) {
        // Moved to the UI thread because the toolbar and WebView may only be touched there, so the
        // callback itself can be invoked from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker view = presenter.view;
                // values needs at least five entries: index 0 content, 1 title, 2 book and 4
                // chapter, with index 3 never read. Fewer entries throw
                // ArrayIndexOutOfBoundsException inside this runnable.
                String content = values[0];
                String title = values[1];
                user.getUsername();
                String book = values[2];
                String chapter = values[4];
                MarkDetailFragment page = (MarkDetailFragment) view;
                page.content = content;
                page.noteTitle = title;
                page.toolbar.setTitle(title);
                page.book = book;
                // Records the moment the page is filled, not a time from values, formatted in the
                // device's default time zone.
                page.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                page.chapter = chapter;
                WebSettings settings = page.webView.getSettings();
                // JavaScript and DOM storage are switched on before the page loads, so its scripts
                // can run and can reach the bridge registered below.
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setAllowContentAccess(true);
                settings.setAllowFileAccess(true);
                page.webView.setBackgroundColor(Color.TRANSPARENT);
                page.webView.setVerticalScrollBarEnabled(false);
                page.webView.setHorizontalScrollBarEnabled(false);
                page.webView.setWebChromeClient(new MarkdownWebChromeClient(page));
                // Registered before loadUrl so the object exists as "android" for the page's
                // scripts from the first load.
                page.webView.addJavascriptInterface(new MarkDetailFragment.HtmlBridge(), "android");
                page.hostActivity.getSharedPreferences("libvText", Context.MODE_PRIVATE).edit();
                page.webView.loadUrl("file:///android_asset/markdownOrigin.html");
            }
        });
    }

    @Override
    public void onFailure(String... values) {
        activity.runOnUiThread(new TaskRunnable(this));
    }
}
