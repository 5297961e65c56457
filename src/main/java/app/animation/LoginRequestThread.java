/*
 * Sends a login request asynchronously with OkHttp and reports the result through a
 * RequestCallback. run only enqueues the call, so both OkHttp callbacks run on an OkHttp worker
 * thread rather than on this thread. Every branch prepares a Looper on that worker thread before
 * calling the listener, then calls quitSafely followed by loop. As a result, messages the listener
 * posted to that looper that are already due get handled, and then loop returns. A parsed response
 * succeeds only when its final code is 200.
 */
package app.animation;

import android.os.Looper;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.CallBack;

import java.io.IOException;

import model.RequestCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestThread extends Thread {

    public final Call call;
    public final RequestCallback callback;

    /**
     * pageApi is accepted but not stored.
     */
    public LoginRequestThread(PageApi pageApi, Call call, RequestCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Looper.prepare();
                callback.onFailure(e.getMessage());
                Looper.myLooper().quitSafely(); Looper.loop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so this string feeds both the Gson parse and any
                // later JSONObject parse.
                String string = response.body().string();
                CallBack callBack = new Gson().fromJson(string, CallBack.class);
                // Codes 200, 403 and 404 keep the values Gson filled in, and any other code is
                // parsed again from the raw JSON. For example, {"code":500,"info":"x"} is re-read,
                // keeps code 500 and then fails at the check below.
                if (callBack.getCode() != 200
                        && callBack.getCode() != 403
                        && callBack.getCode() != 404) {
                    try {
                        // Values read from the raw JSON replace the Gson ones; a missing code or
                        // info field ends the request through onFailure.
                        JSONObject jsonObject = new JSONObject(string);
                        callBack.setCode(jsonObject.getInt("code"));
                        callBack.setInfo(jsonObject.getString("info"));
                    } catch (JSONException e) {
                        Looper.prepare();
                        callback.onFailure(e.getMessage());
                        Looper.myLooper().quitSafely(); Looper.loop();
                        return;
                    }
                }
                // Every non-200 code, including 403 and 404, is reported with this fixed message
                // instead of the server's info.
                if (callBack.getCode() != 200) {
                    Looper.prepare();
                    callback.onFailure("username or password error");
                    Looper.myLooper().quitSafely(); Looper.loop();
                    return;
                }
                Looper.prepare();
                // Only the info field is passed on success, not the whole body.
                callback.onSuccess(callBack.getInfo());
                Looper.myLooper().quitSafely(); Looper.loop();
            }
        });
    }
}
