/*
 * Enqueues the given call and reports the outcome without changing it: the response body as text
 * on success, or the IOException message on failure.
 */
package app.animation;

import android.os.Looper;

import java.io.IOException;

import model.RequestCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseThread extends Thread{
    public final Call call ;
    public final RequestCallback callback;
    public ResponseThread(PageApi api, Call call, RequestCallback callback){
        this.call=call;
        this.callback=callback;
    }
    @Override
    public void run() {
        super.run();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A Looper is prepared so the callback can use Handler-based APIs. quitSafely
                // followed by loop delivers the messages already posted and then lets the thread
                // go.
                Looper.prepare();
                callback.onFailure(e.getMessage());
                Looper.myLooper().quitSafely(); Looper.loop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Looper.prepare();
                callback.onSuccess(str);
                Looper.myLooper().quitSafely(); Looper.loop();
            }
        });
    }
}
