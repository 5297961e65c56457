/*
 * Sends an OkHttp call asynchronously and maps its JSON reply onto a PageLoadListener. The
 * server's info text is stored in VipManager.message for the toast posted through VipManager's
 * handler. Code 200 calls onSuccess, 403 calls onFailure and then toasts the message, and other
 * codes only toast it. Any exception while reading or handling the reply is caught and reported as
 * onFailure, answered with handler message 1 (the fixed failure toast) instead of message 4.
 */
package app.animation;

import app.util.Logger;

import android.os.Looper;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.CallBack;

import java.io.IOException;

import app.core.PageLoadListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestThread extends Thread {
    public final Call call;
    public final PageLoadListener callback;
    public final VipManager vipManager;

    public RequestThread(VipManager vipManager, Call call, PageLoadListener callback) {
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
                // A network failure prints the trace, keeps the exception text in message,
                // notifies the listener, then posts message 4 so that text is toasted.
                e.printStackTrace();
                Logger.log(e.getMessage(), "s");
                vipManager.message = e.getMessage();
                Looper.prepare();
                callback.onFailure();
                Looper.myLooper().quitSafely(); Looper.loop();
                vipManager.handler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String str = response.body().string();
                    Gson gson = new Gson();
                    CallBack callBack = gson.fromJson(str, CallBack.class);
                    // Codes outside 200, 403 and 404 are read again from the raw JSON with
                    // org.json, and the result overwrites code and info.
                    if (callBack.getCode() != 200 && callBack.getCode() != 403 && callBack.getCode() != 404) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            callBack.setCode(jsonObject.getInt("code"));
                            callBack.setInfo(jsonObject.getString("info"));
                        } catch (JSONException e) {
                            vipManager.message = e.getMessage();
                            Looper.prepare();
                            callback.onFailure();
                            Looper.myLooper().quitSafely(); Looper.loop();
                            vipManager.handler.sendEmptyMessage(4);
                            return;
                        }
                    }
                    vipManager.message = callBack.getInfo();
                    // Unlike 403 and the JSON error path, success posts nothing to the handler, so
                    // no toast appears.
                    if (callBack.getCode() == 200) {
                        Looper.prepare();
                        callback.onSuccess();
                        Looper.myLooper().quitSafely(); Looper.loop();
                    } else if (callBack.getCode() == 403) {
                        Looper.prepare();
                        callback.onFailure();
                        Looper.myLooper().quitSafely(); Looper.loop();
                        vipManager.handler.sendEmptyMessage(4);
                    } else
                        //  显示信息
                        vipManager.handler.sendEmptyMessage(4);
                } catch (Exception e) {
                    // Reached on a null body, unreadable text, a Gson parse error or a throwing
                    // listener; message 1 makes the handler show the fixed failure string, not
                    // VipManager.message.
                    Looper.prepare();
                    callback.onFailure();
                    Looper.myLooper().quitSafely(); Looper.loop();
                    vipManager.handler.sendEmptyMessage(1);
                }
            }
        });
    }
}
