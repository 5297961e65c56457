/*
 * Implements FileStore over WebDAV with one OkHttpClient. Every public method goes through send,
 * which parses the URL, adds the Basic Authorization header when credentials were set and an
 * optional Depth header, and then blocks on execute. check closes any non-2xx response and throws
 * a WebdavException naming the method, URL and status. list sends a Depth 1 PROPFIND and turns
 * each DAV response element of the XML reply into a RemoteEntry of name, content type and
 * modification date.
 */
package app.remote;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.webdav.FileStore;
import app.webdav.RemoteEntry;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A WebDAV client on OkHttp: PROPFIND, GET, PUT, MKCOL and DELETE, with Basic credentials.
 * Every call blocks, so it runs off the main thread.
 */
public class WebdavClient implements FileStore {
    private static final MediaType XML = MediaType.parse("text/xml; charset=utf-8");
    private static final String PROPFIND = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<D:propfind xmlns:D=\"DAV:\"><D:allprop/></D:propfind>";

    public final OkHttpClient client = new OkHttpClient();
    public String credentials;

    @Override
    public void setCredentials(String user, String password) {
        // Yields "Basic " followed by the Base64 of user:password encoded as UTF-8, and send adds
        // it unchanged to every later request.
        credentials = Credentials.basic(user, password, StandardCharsets.UTF_8);
    }

    @Override
    public boolean exists(String url) throws IOException {
        // Depth 0 asks about the resource alone: any 2xx, such as 207, counts as present, and any
        // other status, such as 404, counts as absent.
        try (Response response = send(url, "PROPFIND", RequestBody.create(XML, PROPFIND), "0")) {
            return response.isSuccessful();
        }
    }

    @Override
    public void createDirectory(String url) throws IOException {
        Response response = send(url, "MKCOL", null, null);
        // The collection is already there (another upload may have just made it): 405, or another
        // refusal while it exists afterwards, as Apache answers the later of two racing MKCOLs 403.
        (response.code() == 405 || !response.isSuccessful() && exists(url) ? response : check(response)).close();
    }

    @Override
    public void writeBytes(String url, byte[] data) throws IOException {
        // The body has no media type, so no Content-Type is sent; any non-2xx status throws.
        check(send(url, "PUT", RequestBody.create(null, data), null)).close();
    }

    @Override
    public InputStream get(String url) throws IOException {
        // The response is not closed here: the caller owns the stream, and closing it releases the
        // connection.
        return check(send(url, "GET", null, null)).body().byteStream();
    }

    @Override
    public void delete(String url) throws IOException {
        check(send(url, "DELETE", null, null)).close();
    }

    @Override
    public List<RemoteEntry> list(String url) throws WebdavException {
        // Depth 1 returns the collection and its direct children, and nothing filters out the
        // requested collection, so it appears among the entries too.
        try (Response response = check(send(url, "PROPFIND", RequestBody.create(XML, PROPFIND), "1"))) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(response.body().byteStream());
            NodeList responses = document.getElementsByTagNameNS("DAV:", "response");
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            List<RemoteEntry> entries = new ArrayList<>();
            for (int i = 0; i < responses.getLength(); i++) {
                Element element = (Element) responses.item(i);
                // The name is the last segment of the decoded path, "/Markdown/book/" giving "book".
                String path = new URI(text(element, "href")).getPath();
                if (path.endsWith("/")) {
                    // A trailing slash is dropped so that a folder's href still yields its name;
                    // the root "/" yields an empty name.
                    path = path.substring(0, path.length() - 1);
                }
                // A collection element anywhere in the response marks a folder; otherwise the type
                // is the server's getcontenttype, or null if that is absent.
                String contentType = element.getElementsByTagNameNS("DAV:", "collection").getLength() > 0
                        ? "httpd/unix-directory" : text(element, "getcontenttype");
                String modified = text(element, "getlastmodified");
                // A missing getlastmodified gives a null date; a date in another format makes
                // parse throw, and the catch below wraps that error.
                entries.add(new RemoteEntry(path.substring(path.lastIndexOf('/') + 1), contentType,
                        modified == null ? null : format.parse(modified)));
            }
            return entries;
        } catch (WebdavException e) {
            throw e;
        } catch (Exception e) {
            throw new WebdavException("PROPFIND " + url + ": " + e, e);
        }
    }

    /**
     * Returns the text of the first DAV: element with that local name inside the response element,
     * searching all descendants, or null if there is none.
     */
    private static String text(Element element, String name) {
        NodeList nodes = element.getElementsByTagNameNS("DAV:", name);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    private Response send(String url, String method, RequestBody body, String depth) throws IOException {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for a malformed URL or one that is not http(s); turning that
        // into a WebdavException keeps the failure an IOException for callers.
        if (httpUrl == null) {
            throw new WebdavException("Not an http(s) URL: " + url);
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).method(method, body);
        if (credentials != null) {
            builder.header("Authorization", credentials);
        }
        if (depth != null) {
            builder.header("Depth", depth);
        }
        return client.newCall(builder.build()).execute();
    }

    private static Response check(Response response) throws WebdavException {
        if (!response.isSuccessful()) {
            // Closed before throwing so the connection is released; the message reads, for
            // example, "DELETE <url>: 404 Not Found".
            response.close();
            throw new WebdavException(response.request().method() + " " + response.request().url()
                    + ": " + response.code() + " " + response.message());
        }
        return response;
    }
}
