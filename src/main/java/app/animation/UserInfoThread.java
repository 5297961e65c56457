/*
 * Fetches the user record for PageApi.getUserInfo and checks the reply before reporting it. Gson
 * first maps the body into a LibvUser. Each field is then read again with org.json and set on that
 * object.
 */
package app.animation;

import android.os.Looper;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.LibvUser;

import java.io.IOException;

import model.RequestCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoThread extends Thread{
    public final Call call ;
    public final RequestCallback callback;
    public UserInfoThread(PageApi api, Call call, RequestCallback callback){
        this.call=call;
        this.callback=callback;
    }
    @Override
    public void run() {
        super.run();
        // enqueue returns at once. The callbacks below run on an OkHttp thread that gets its own
        // Looper for the length of one callback.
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
                Gson gson = new Gson();
                LibvUser user = gson.fromJson(str, LibvUser.class);
                // A missing key or a wrong type throws JSONException, and then onFailure is
                // called instead of onSuccess. The "punch" value must be an int.
                try{
                    JSONObject jsonObject = new JSONObject(str);
                    // Seven keys are required: objectId, punch, punchTime, time, username, vip and
                    // email.
                    user.setObjectId(jsonObject.getString("objectId"));
                    user.setPunch(jsonObject.getInt("punch"));
                    user.setPunchTime(jsonObject.getString("punchTime"));
                    user.setTime(jsonObject.getString("time"));
                    user.setUsername(jsonObject.getString("username"));
                    user.setVIP(jsonObject.getString("vip"));
                    user.setEmail(jsonObject.getString("email"));
                }catch (JSONException e){
                    // Calling quitSafely before loop lets loop run anything the callback posted
                    // and then return.
                    Looper.prepare();
                    callback.onFailure(e.getMessage());
                    Looper.myLooper().quitSafely(); Looper.loop();
                    // Returning here keeps onSuccess from also running after a parse error.
                    return;
                }

                // onSuccess receives the raw response text, not the filled LibvUser. The reads
                // above only decide whether this line is reached.
                Looper.prepare();
                callback.onSuccess(str);
                Looper.myLooper().quitSafely(); Looper.loop();
            }
        });
    }
}
