/*
 * Handles a registration reply on OkHttp's callback thread. Each callback call is wrapped in a
 * short-lived Looper, so the callback can show Toasts or post to Handlers.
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
 * Registration result: code 200 passes the raw response to onSuccess. Any other code reports
 * "user has been register".
 */
public class RegisterThread extends Thread{
    public final RequestCallback callback;
    public final Call call;
    public RegisterThread(PageApi api, Call call, RequestCallback callback ){
        this.callback=callback;
        this.call=call;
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
                // The body is parsed twice: Gson reads it first, and for a code other than 200,
                // 403 or 404, org.json reads code and info again from the same text.
                String str = response.body().string();
                Gson gson = new Gson();
                CallBack callBack = gson.fromJson(str, CallBack.class);
                if(callBack.getCode() != 200&&callBack.getCode() != 403&&callBack.getCode() != 404){
                    try{
                        JSONObject jsonObject = new JSONObject(str);
                        callBack.setCode(jsonObject.getInt("code"));
                        callBack.setInfo(jsonObject.getString("info"));
                    }catch (JSONException e){
                        Looper.prepare();
                        callback.onFailure(e.getMessage());
                        Looper.myLooper().quitSafely(); Looper.loop();
                        return;
                    }
                }
                // Any code but 200, such as 403 or 500, reports the same fixed message. The
                // server's info text is not passed on.
                if(callBack.getCode() != 200){
                    Looper.prepare();
                    callback.onFailure("user has been register");
                    Looper.myLooper().quitSafely(); Looper.loop();
                    return;
                }
                // Calling quitSafely before loop lets loop deliver what the callback posted and
                // then return, which frees the thread.
                Looper.prepare();
                callback.onSuccess(str);
                Looper.myLooper().quitSafely(); Looper.loop();
            }
        });
    }
}
