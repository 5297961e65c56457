/*
 * Enqueues the given call and hands the callback either the unparsed response text or the network
 * error message.
 */
package app.animation;

import android.os.Looper;

import java.io.IOException;

import model.RequestCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PlainResponseThread extends Thread{
    public final Call call ;
    public final RequestCallback callback;
    public PlainResponseThread      (PageApi api, Call call, RequestCallback callback){
        this.call=call;
        this.callback=callback;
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
                String str = response.body().string();
                // The Looper exists only for this one callback. Once quitSafely is set, loop runs
                // the messages the callback posted, such as a Toast, and then returns, which frees
                // the thread.
                Looper.prepare();
                callback.onSuccess(str);
                Looper.myLooper().quitSafely(); Looper.loop();
            }
        });
    }
}
