/*
 * Sends a username check with OkHttp and turns the server's code into a RequestCallback result.
 * Because run just enqueues the call, onFailure and onResponse run on an OkHttp worker thread.
 * There, each branch prepares a Looper, calls the listener, then quits the looper safely and calls
 * loop, which handles messages already due and returns. The callback receives the entire body when
 * the final code is 200, and a fixed message otherwise.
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

public class UsernameCheckThread extends Thread {

    public final Call call;
    public final RequestCallback callback;

    /**
     * The pageApi argument is ignored.
     */
    public UsernameCheckThread(PageApi pageApi, Call call, RequestCallback callback) {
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
                // Reading consumes the body, so this single string serves the Gson parse and a
                // possible JSONObject parse.
                String string = response.body().string();
                CallBack callBack = new Gson().fromJson(string, CallBack.class);

                // When the code is 200, 403 or 404, Gson's values are trusted as they are. Other
                // codes are read again from the raw text; for example, code 500 stays 500 and is
                // rejected at the next check.
                if (callBack.getCode() != 200
                        && callBack.getCode() != 403
                        && callBack.getCode() != 404) {
                    try {
                        // code and info from the raw JSON replace what Gson filled in; a missing
                        // field is reported through onFailure and stops here.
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
                // A code of 403 or 404 also ends here, reported as the same fixed message.
                if (callBack.getCode() != 200) {
                    Looper.prepare();
                    callback.onFailure("username has been used");
                    Looper.myLooper().quitSafely(); Looper.loop();
                    return;
                }
                Looper.prepare();
                // On success the whole response body is handed on, not the parsed info.
                callback.onSuccess(string);
                Looper.myLooper().quitSafely(); Looper.loop();
            }
        });
    }
}
