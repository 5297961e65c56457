/*
 * Carries out the delete call that PageApi.deletePage builds and turns the code in the JSON reply
 * into the callback result.
 */
package app.animation;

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
 * Reports deletion as onSuccess("success") or onFailure("fail"). No Looper is prepared, so the
 * callback runs on a bare OkHttp thread.
 */
public class PageDeleteThread extends Thread{
    public final RequestCallback callback;
    public final Call call;
    public PageDeleteThread(PageApi api, Call call, RequestCallback callback){
        this.callback = callback;
        this.call = call;
    }

    @Override
    public void run()
    {
        super.run();
        // enqueue returns at once, so this thread ends immediately and the request runs on
        // OkHttp's dispatcher.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onFailure("fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str  = response.body().string();
                Gson gson = new Gson();
                CallBack callBack = gson.fromJson(str, CallBack.class);
                // For a code other than 200, 403 or 404, code and info are read again from the raw
                // JSON. A reply missing either key goes to onFailure with the parser message and
                // stops there.
                if(callBack.getCode() != 200&&callBack.getCode() != 403&&callBack.getCode() != 404){
                    try{
                        JSONObject jsonObject = new JSONObject(str);
                        callBack.setCode(jsonObject.getInt("code"));
                        callBack.setInfo(jsonObject.getString("info"));
                    }catch (JSONException ex){
                        callback.onFailure(ex.getMessage());
                        return;
                    }
                }
                // Only 200 counts as success. 403, 404 and every other code give
                // onFailure("fail").
                if(callBack.getCode() == 200){
                    callback.onSuccess("success");
                }else {
                    callback.onFailure("fail");
                }
            }
        });
    }
}
