/*
 * Builds a MarkWebView in code as the whole content view and loads the address passed in the
 * starting intent; no layout file is used.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.widget.MarkWebView;

/**
 * Shows the privacy policy or the user agreement whose address AboutFragment passes in the "data"
 * extra.
 */
public class AgreementsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The attribute set is null because no layout inflates this view.
        final MarkWebView webView = new MarkWebView(this, null);
        // Pages render without scripts, as in the agreement sheet.
        webView.getSettings().setJavaScriptEnabled(false);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("data"));
    }
}
