/*
 * Immutable value for one listing entry: its name plus an Info holding content type and
 * modification date, both built together in the constructor.
 */
package app.webdav;

import java.util.Date;

/**
 * One file or folder of a WebDAV listing.
 */
public class RemoteEntry {
    public final String name;
    public final Info info;

    public RemoteEntry(String name, String contentType, Date date) {
        this.name = name;
        this.info = new Info(contentType, date);
    }

    /**
     * Returns the name as stored. Callers such as RemotePageCallback strip ".md" from it
     * themselves.
     */
    public String getName() {
        return name;
    }

    public static class Info {
        /** "httpd/unix-directory" for folders. */
        public final String contentType;
        /** Last modified. */
        public final Date date;

        public Info(String contentType, Date date) {
            this.contentType = contentType;
            this.date = date;
        }
    }
}
