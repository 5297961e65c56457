/*
 * Builds a POST request for the given URL and body and wraps it in a Call from the given client
 * without executing it; the caller decides when and on which thread it runs.
 */
package app.ui.helpers;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PostRequestFactory {
    public static Call createPostCall(final String url, final RequestBody formBody, final OkHttpClient client) {
        final Request request = new Request.Builder()
            .url(url)
            .post(formBody)
            .build();
        return client.newCall(request);
    }
}
