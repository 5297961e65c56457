package model;

import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.bean.LibvUser;

import java.text.SimpleDateFormat;
import java.util.Date;

import task.RequestFailedTask;
import ui.ArticleChromeClient;
import ui.ArticlePage;
import ui.ArticleView;

/**
 * Fills the article page with the received values and loads the markdown viewer.
 */
public class ArticleRequestCallback implements RequestCallback {
    public final ArticlePresenter presenter;
    public final AppCompatActivity activity;
    public final LibvUser user;

    public ArticleRequestCallback(ArticlePresenter presenter, AppCompatActivity activity, LibvUser user) {
        this.presenter = presenter;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void loadMarkdown(String... values) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArticleRequestCallback requestCallback = ArticleRequestCallback.this;
                ArticleView view = requestCallback.presenter.view;
                String id = values[0];
                String title = values[1];
                requestCallback.user.getUsername();
                String content = values[2];
                String extra = values[4];
                ArticlePage page = (ArticlePage) view;
                page.articleId = id;
                page.articleTitle = title;
                page.toolbar.setTitle(title);
                page.articleContent = content;
                page.articleTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                page.articleExtra = extra;
                WebSettings settings = page.webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setAllowContentAccess(true);
                settings.setAllowFileAccess(true);
                page.webView.setBackgroundColor(0);
                page.webView.setVerticalScrollBarEnabled(false);
                page.webView.setHorizontalScrollBarEnabled(false);
                page.webView.setWebChromeClient(new ArticleChromeClient(page));
                page.webView.addJavascriptInterface(new ArticlePage.JsBridge(), "android");
                page.context.getSharedPreferences("libvText", 0).edit();
                page.webView.loadUrl("file:///android_asset/markdownOrigin.html");
            }
        });
    }

    @Override
    public void reloadPage(String... values) {
        activity.runOnUiThread(new RequestFailedTask(this));
    }
}
