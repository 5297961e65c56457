/*
 * Sends an OkHttp call asynchronously and turns its JSON reply into callback calls plus a message
 * held by VipManager. Gson parses the reply into a CallBack. Code 200 passes the info text to
 * onSuccess, 403 passes it to onFailure, and any other code only posts message 4 to VipManager's
 * handler, which toasts VipManager.message. The shared message field is written before each
 * notification, so the handler shows the latest text.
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

/**
 * Same flow as RequestThread, but it reports the text to a RequestCallback. Exceptions other than
 * JSONException leave onResponse.
 */
public class MessageRequestThread extends Thread {
    public final Call call;
    public final RequestCallback callback;
    public final VipManager vipManager;

    public MessageRequestThread(VipManager vipManager, Call call, RequestCallback callback) {
        super();
        this.vipManager = vipManager;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        /* 异步调用并設置回調函式 */
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs these callbacks on its own background threads, so Looper.prepare()
                // gives the thread a message queue before the callback code runs.
                Looper.prepare();
                vipManager.message = e.getMessage();
                callback.onFailure(e.getMessage());
                Looper.myLooper().quitSafely(); Looper.loop();
                vipManager.handler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Gson gson = new Gson();
                CallBack callBack = gson.fromJson(str, CallBack.class);
                // For any code other than 200, 403 or 404, the raw text is read again with
                // org.json, and its code and info overwrite what Gson produced.
                if (callBack.getCode() != 200 && callBack.getCode() != 403 && callBack.getCode() != 404) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        callBack.setCode(jsonObject.getInt("code"));
                        callBack.setInfo(jsonObject.getString("info"));
                    } catch (JSONException e) {
                        vipManager.message = e.getMessage();
                        Looper.prepare();
                        callback.onFailure(vipManager.message);
                        Looper.myLooper().quitSafely(); Looper.loop();
                        vipManager.handler.sendEmptyMessage(4);
                        return;
                    }
                }
                vipManager.message = callBack.getInfo();
                // A 404, or any re-read code other than 200 or 403, falls to the last branch, so
                // neither callback method runs and only the toast is posted.
                if (callBack.getCode() == 200) {
                    callback.onSuccess(vipManager.message);
                } else if (callBack.getCode() == 403) {
                    callback.onFailure(vipManager.message);
                } else
                    //  显示信息
                    vipManager.handler.sendEmptyMessage(4);
            }
        });
    }
}
