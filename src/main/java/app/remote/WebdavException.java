/*
 * Extends IOException, so it passes through the FileStore methods that declare IOException; the
 * two-argument form keeps the underlying cause.
 */
package app.remote;

import java.io.IOException;

/**
 * A WebDAV request that failed, or an answer that could not be read.
 */
public class WebdavException extends IOException {
    public WebdavException(String message) {
        super(message);
    }

    public WebdavException(String message, Throwable cause) {
        super(message, cause);
    }
}
