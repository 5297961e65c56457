/*
 * Checks a username asynchronously with OkHttp and reports the result through a RequestCallback.
 * run only enqueues the call, so the callbacks run on an OkHttp worker thread. Each branch
 * prepares a Looper there before calling the listener, then calls quitSafely and loop, so messages
 * already due on that looper are handled before loop returns. Success requires a final code of
 * 200, and then the whole response body is handed to onSuccess.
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

public class UsernameAvailabilityThread extends Thread {

    public final Call call;
    public final RequestCallback callback;

    /**
     * pageApi is not kept.
     */
    public UsernameAvailabilityThread(PageApi pageApi, Call call, RequestCallback callback) {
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
                // The response body can be read once, so this string is reused for both the Gson
                // parse and any raw JSON parse.
                String string = response.body().string();
                CallBack callBack = new Gson().fromJson(string, CallBack.class);
                // Only codes other than 200, 403 and 404 are parsed again from the raw JSON. A
                // body with code 409 keeps 409 after re-reading and is rejected below.
                if (callBack.getCode() != 200
                        && callBack.getCode() != 403
                        && callBack.getCode() != 404) {
                    try {
                        // Values from the raw JSON replace the Gson ones; a missing code or info
                        // field is reported through onFailure.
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
                // Any code other than 200, 403 and 404 included, leads to the same fixed message,
                // whatever the server's info says.
                if (callBack.getCode() != 200) {
                    Looper.prepare();
                    callback.onFailure("username has been used");
                    Looper.myLooper().quitSafely(); Looper.loop();
                    return;
                }
                Looper.prepare();
                // The full JSON body is passed, not only the info field.
                callback.onSuccess(string);
                Looper.myLooper().quitSafely(); Looper.loop();
            }
        });
    }
}
