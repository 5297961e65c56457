/*
 * Rewrites URLs so their scheme, host and port come from a base read once from a system property
 * when the class loads.
 */
package config;

/**
 * The one setting giving the server's base for every "https://api.*.example:8086" URL in the
 * code. Unset, each URL keeps the host the code names; runs and tests point it at the server
 * stand-in, e.g. "http://127.0.0.1:8086", through the system property "api.base" or by setting
 * {@link #base}.
 */
public final class ApiConfig {
    public static String base = System.getProperty("api.base");

    /** The URL with its "scheme://host:port" swapped for {@link #base} when that is set. */
    public static String url(String url) {
        if (base == null || base.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }
}
