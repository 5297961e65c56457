/*
 * Contract for reading and writing a remote folder tree by URL. Every operation except
 * setCredentials can fail with an I/O or WebDAV exception that the caller must handle.
 */
package app.webdav;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.remote.WebdavException;

/**
 * A folder tree on a WebDAV server, addressed by full URLs; folder URLs end with "/".
 */
public interface FileStore {
    void setCredentials(String user, String password);

    boolean exists(String url) throws IOException;

    void createDirectory(String url) throws IOException;

    void writeBytes(String url, byte[] data) throws IOException;

    InputStream get(String url) throws IOException;

    /** The entry of url itself first, then one per member of the folder. */
    List<RemoteEntry> list(String url) throws WebdavException;

    void delete(String url) throws IOException;
}
