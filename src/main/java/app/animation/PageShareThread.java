/*
 * Runs one prepared OkHttp call and passes the outcome to a RequestCallback. A network failure
 * gives onFailure("fail"). A response body is parsed into a CallBack, and its code decides the
 * result: 200 calls onSuccess(info), and any other code calls onFailure(info). Each callback is
 * bracketed by Looper.prepare and quitSafely-then-loop on the calling thread.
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
 * The thread only enqueues the call. enqueue returns at once, so the callbacks run on an OkHttp
 * dispatcher thread, not on this one.
 */
public class PageShareThread extends Thread{
    /**
     * Both fields are fixed at construction, and an OkHttp Call can be enqueued only once, so one
     * instance sends one request.
     */
    public final RequestCallback callback;
    public final Call call;

    public PageShareThread(PageApi api, Call call, RequestCallback callback) {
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
                e.printStackTrace();
                // Gives the dispatcher thread a Looper so the callback can create Handlers or
                // toasts there. loop() then blocks this thread until the looper quits.
                Looper.prepare();
                callback.onFailure("fail");
                // quitSafely runs before loop(), so loop() handles only the messages already due
                // and then returns, and the callback method can finish.
                Looper.myLooper().quitSafely(); Looper.loop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body and closes it, so it can be read only once.
                String body=response.body().string();

                Gson gson=new Gson();
                CallBack callBack = gson.fromJson(body,CallBack.class);
                JSONObject jsonObject;
                // For any code other than 200, 403 or 404, the body is read again with JSONObject,
                // and code and info are taken straight from those keys. For example,
                // {"code":500,"info":"busy"} ends in onFailure("busy"). A body without a numeric
                // "code" makes getInt throw, and that exception's message goes to onFailure.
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

                // 200 reaches onSuccess; any other code, such as 403, 404 or 500, reaches
                // onFailure with its info.
                if (callBack.getCode()==200){
                    Looper.prepare();
                    callback.onSuccess(callBack.getInfo());
                    Looper.myLooper().quitSafely(); Looper.loop();

                }else{
                    Looper.prepare();
                    callback.onFailure(callBack.getInfo());
                    Looper.myLooper().quitSafely(); Looper.loop();

                }
            }
        });
    }
}
