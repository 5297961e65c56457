package app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Once the page reaches 100% progress, calls parseMarkdown in the page with the content as a
 * JavaScript string literal.
 */
public class MarkdownWebChromeClient extends WebChromeClient {
    public final MarkDetailFragment owner;

    public MarkdownWebChromeClient(MarkDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Runs on every report of 100, and each report repeats the script call and message 4.
        if (newProgress == 100) {
            // A null content is also written back to the owner as "".
            if (this.owner.content == null) {
                this.owner.content = "";
            }
            String content = owner.content;
            // escape the content so it can be passed as a JavaScript string literal
            StringBuilder escaped = new StringBuilder(128 + content.length());
            int length = content.length();
            for (int i = 0; i < length; i++) {
                char charToEscape = content.charAt(i);
                switch (charToEscape) {
                    case '\b':
                        escaped.append("\\b");
                        break;
                    case '\t':
                        escaped.append("\\t");
                        break;
                    case '\n':
                        escaped.append("\\n");
                        break;
                    case '\f':
                        escaped.append("\\f");
                        break;
                    case '\r':
                        escaped.append("\\r");
                        break;
                    // Quote, slash and backslash get a leading backslash, e.g. a"b becomes a\"b.
                    case '\"':
                    case '/':
                    case '\\':
                        escaped.append('\\').append(charToEscape);
                        break;
                    default:
                        if (charToEscape <= 31) {
                            escaped.append(String.format("\\u%04x", (int) charToEscape));
                        } else {
                            escaped.append(charToEscape);
                        }
                        break;
                }
            }
            String escapedStr = escaped.toString();

            // The callback receives the unescaped content.
            this.owner.webView.evaluateJavascript("javascript:parseMarkdown(\"" + escapedStr + "\");", new WebContentCallback (owner, content));
            // Sent right away, without waiting for the script result.
            this.owner.messageHandler.sendEmptyMessage(4);

        }
    }
}
