/*
 * Returning false from shouldOverrideUrlLoading keeps every link the page opens loading inside the
 * same WebView.
 */
package app.animation;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LocalWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
