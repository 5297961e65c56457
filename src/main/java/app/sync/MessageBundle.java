/*
 * Holds up to five message strings (title, body, key, content and extra) through four
 * constructors. Each constructor fills a different subset and null-checks different arguments, and
 * any field it skips stays null.
 */
package app.sync;

import app.util.Logger;

public final class MessageBundle {
    public String body;
    public String key;
    public String extra;
    public String content;
    public String title;

    public MessageBundle(String title, String message) {
        Logger.checkNotNull(title, "title");
        Logger.checkNotNull(message, "message");
        this.title = title;
        this.body = message;
    }

    /**
     * Unlike the two-argument form, this constructor does not check title.
     */
    public MessageBundle(String title, String message, String key) {
        Logger.checkNotNull(message, "message");
        Logger.checkNotNull(key, "key");
        this.title = title;
        this.body = message;
        this.key = key;
    }

    /**
     * Only message is checked here, so title, content and key may be null.
     */
    public MessageBundle(String title, String message, String content, String key) {
        Logger.checkNotNull(message, "message");
        this.body = message;
        this.title = title;
        this.key = key;
        this.content = content;
    }

    /**
     * Arguments do not map to fields of the same name: content goes to body, oldContent to
     * content, and message to extra.
     */
    public MessageBundle(String title, String content, String key, String oldContent, String message) {
        Logger.checkNotNull(content, "content");
        Logger.checkNotNull(key, "key");
        Logger.checkNotNull(oldContent, "oldContent");
        Logger.checkNotNull(message, "message");
        this.body = content;
        this.title = title;
        this.key = key;
        this.content = oldContent;
        this.extra = message;
    }
}
