package app.animation;

import app.util.Logger;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {
    public final ProgressBar progressBar;

    public ProgressChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.log(view, "view");
        // The bar is only ever hidden here, at 100, and nothing here shows it again.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
