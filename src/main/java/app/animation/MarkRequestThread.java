package app.animation;

import app.util.Logger;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.MarkEntity;

import java.io.IOException;

import model.RequestCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Maps the body to a MarkEntity and passes its five fields to the five-argument onSuccess. No
 * Looper is prepared.
 */
public class MarkRequestThread extends Thread{
    public final Call call ;
    public final RequestCallback callback;
    public MarkRequestThread(PageApi api, Call call, RequestCallback callback){
        this.call=call;
        this.callback=callback;}
    @Override
    public void run() {
        super.run();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onFailure("fail");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Gson gson = new Gson();
                MarkEntity entity;
                // Catching Exception covers malformed JSON, and a null entity from an empty body.
                // It also covers anything thrown inside onSuccess itself. All of these end in
                // onFailure("fail").
                try{
                    entity = gson.fromJson(str, MarkEntity.class);
                    callback.onSuccess(entity.getContent(),entity.getTitle(),entity.getBook(),entity.getUpdateTime(),entity.getChara());
                }catch (Exception ex){
                    Logger.log(ex.getMessage(),"s");
                    callback.onFailure("fail");
                }
            }
        });
    }
}
