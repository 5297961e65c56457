/*
 * Runs an OkHttp login call and reports the result through a RequestCallback. run only enqueues
 * the call, so both outcomes arrive on an OkHttp worker thread rather than on this thread.
 */
package app.animation;

import android.os.Looper;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.CallBack;
import com.fenvilia.lingxi.bean.LibvUser;

import java.io.IOException;

import model.RequestCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows the same flow as PageShareThread, but success hands back the raw JSON and every non-200
 * code is reported as a failure.
 */
public class LoginThread extends Thread{
    public final RequestCallback callback;
    public final Call call;

    public LoginThread(PageApi api, Call call, RequestCallback callback) {
        super();
        this.call=call;
        this.callback=callback;
    }
    @Override
    public void run() {
        super.run();
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Each callback is wrapped in a temporary Looper on the worker thread: calling
                // quitSafely before loop makes loop handle only messages already due and then
                // return, so the thread is released.
                Looper.prepare();
                callback.onFailure(e.getMessage());
                Looper.myLooper().quitSafely(); Looper.loop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be consumed only once, so later steps reuse body.
                String body=response.body().string();

                Gson gson=new Gson();
                CallBack callBack = gson.fromJson(body,CallBack.class);
                JSONObject jsonObject;
                // For any code other than 200, 403 or 404, code and info are read again straight
                // from the JSON; if either field is missing or of the wrong type, the
                // JSONException message becomes the failure.
                if (callBack.getCode()!=200&&callBack.getCode()!=403&&callBack.getCode()!=404){
                    try {
                        jsonObject = new JSONObject(body);
                        callBack.setCode(jsonObject.getInt("code"));
                        callBack.setInfo(jsonObject.getString("info"));

                    } catch (JSONException e) {
                        Looper.prepare();
                        callback.onFailure(e.getMessage());
                        Looper.myLooper().quitSafely(); Looper.loop();
                        return;
                    }

                }

                // Every other code, including 403 and 404, reaches the callback as the fixed
                // message "password error".
                if (callBack.getCode()==200){
                    LibvUser user=new LibvUser();
                    user.setCode(callBack.getInfo());
                    Looper.prepare();
                    callback.onSuccess(body);
                    Looper.myLooper().quitSafely(); Looper.loop();

                }else{
                    Looper.prepare();
                    callback.onFailure("password error");
                    Looper.myLooper().quitSafely(); Looper.loop();
                }
            }
        });
    }
}
