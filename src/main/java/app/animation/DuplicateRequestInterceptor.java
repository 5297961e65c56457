package app.animation;

import app.util.Logger;

import java.io.IOException;
import java.util.LinkedHashMap;

import config.ApiConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Rejects a request whose body length matches one recorded in the same or previous second. Only
 * requests that pass update the recorded time.
 */
public final class DuplicateRequestInterceptor implements Interceptor {
    public static final DuplicateRequestInterceptor DEFAULT_INSTANCE = null;
    public static DuplicateRequestInterceptor instance;
    public static final LinkedHashMap<Long, Long> lastRequestTimes = new LinkedHashMap<>();


    public DuplicateRequestInterceptor(ApiConfig ignored) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Logger.log(chain, "chain");
        RequestBody requestBody = chain.request().body();
        Logger.checkNotNull(requestBody);
        long bodyLength = requestBody.contentLength();
        // Whole seconds, so the check covers up to almost two seconds of real time.
        long now = System.currentTimeMillis() / 1000;

        Request newRequest;
        try {
            // Example: a 52-byte body recorded at second 100 is refused at 101 but passes at 102,
            // which then records 102. An unknown length (-1) is one shared key.
            // Client threads share the map, so the check and the record are made under its lock.
            synchronized (lastRequestTimes) {
                Long lastRequestTime = lastRequestTimes.get(bodyLength);
                // A body of the same length within one second counts as a repeated request
                if (lastRequestTime != null && now - lastRequestTime <= 1) {
                    throw new IOException("重复请求");
                }

                // 记录当前请求
                lastRequestTimes.put(bodyLength, now);
            }

            newRequest = chain.request().newBuilder().build();
        } catch (IOException e) {

            throw e;
        }

        return chain.proceed(newRequest);
    }
}
