/*
 * Receives the string result of a web view script call and acts on whichever fragment was passed
 * to the constructor: kind 0 for the mark detail page, 1 for the markdown page. Any result other
 * than "0" loads the stored HTML into that fragment's web view, wrapped in html tags with an
 * image-sizing script, and the detail page also shows a fallback toast. For the markdown page, a
 * "0" result instead scrolls to AppSettings.scrollPosition when "syncScoll" is enabled.
 */
package app.ui;

import android.webkit.ValueCallback;
import android.widget.ScrollView;

import com.fenvilia.lingxi.R;

import app.markdown.tools.AppSettings;

import app.animation.SharedPrefsEditor;

import app.data.DialogHelper;

public final class WebContentCallback implements ValueCallback<String> {
    public final Object target;
    public final String content;
    public final int kind;

    @Override
    public final void onReceiveValue(String value) {
        switch (this.kind) {
            case 0: {
                // The cast holds because only the MarkDetailFragment constructor sets kind 0.
                MarkDetailFragment fragment = (MarkDetailFragment) this.target;
                String html = this.content;
                // A result of "0" leaves the detail page as it is.
                if (!value.contentEquals("0")) {
                    DialogHelper.showToastMessage(fragment.getResources().getString(R.string.render_fallback));
                    String page = "<!DOCTYPE html>\n<html>" + html + "</html>";
                    // The script scales every image to the page width once the page has loaded
                    fragment.webView.loadDataWithBaseURL("about:blank", "<script type='text/javascript'> window.onload = function() {var $img = document.getElementsByTagName('img');for(var p in  $img){$img[p].style.width = '100%'; $img[p].style.height ='auto'}}</script>" + page, "text/html", "UTF-8", null);
                }
                break;
            }
            default: {
                MarkdownFragment fragment = (MarkdownFragment) this.target;
                String html = this.content;
                if (!value.contentEquals("0")) {
                    String page = "<!DOCTYPE html>\n<html>" + html + "</html>";
                    // Same wrapping and script as the detail branch, with the "about:blank" base
                    // URL and UTF-8 text.
                    fragment.mWebView.loadDataWithBaseURL("about:blank", "<script type='text/javascript'> window.onload = function() {var $img = document.getElementsByTagName('img');for(var p in  $img){$img[p].style.width = '100%'; $img[p].style.height ='auto'}}</script>" + page, "text/html", "UTF-8", null);
                }
                else {
                    SharedPrefsEditor prefs = fragment.settingsPrefs;
                    // The preference key is read as spelled and defaults to false, so scrolling
                    // stays off unless it was saved.
                    if (prefs.preferences.getBoolean("syncScoll", false)) {
                        ScrollView scrollView = fragment.scrollView;
                        // Scrolls vertically only, to the position saved in
                        // AppSettings.scrollPosition.
                        scrollView.smoothScrollTo(0, AppSettings.scrollPosition);
                    }
                }
                break;
            }
        }
    }

    public WebContentCallback(MarkdownFragment fragment, String html) {
        this.kind = 1;
        this.target = fragment;
        this.content = html;
    }

    public WebContentCallback(MarkDetailFragment fragment, String html) {
        this.kind = 0;
        this.target = fragment;
        this.content = html;
    }
}
