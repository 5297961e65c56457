/*
 * Builds form-encoded POST calls to the notes service and hands each one to a thread class that
 * enqueues it and reports the reply to the RequestCallback. Every method returns at once, and
 * results arrive later on OkHttp's threads.
 */
package app.animation;

import config.ApiConfig;

import com.fenvilia.lingxi.bean.LibvUser;

import java.util.concurrent.TimeUnit;

import app.ui.helpers.FormBodyFactory;
import app.ui.helpers.PostRequestFactory;

import model.RequestCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class PageApi {
    public void deletePage(String userName, String code, String id,RequestCallback callback){
        // Only deletion sets timeouts: 10 s to connect and 20 s to read. The other calls use
        // the OkHttp defaults.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // buildFormBody returns a form builder that already holds username and code, so id is
        // added to it before build.
        RequestBody body = FormBodyFactory.buildFormBody("username",userName,"code",code)
                .add("id",id)
                .build();
        // PageDeleteThread turns the reply into a plain success or fail string.
        Call call= PostRequestFactory.createPostCall(ApiConfig.url("https://api.notes.example:8086/page/delete?"),body,httpClient) ;
        PageDeleteThread deleteThread = new PageDeleteThread(this,call,callback);
        deleteThread.start();
    }
    /**
     * Credentials come from a new LibvUser, not from parameters. pageNum is sent as decimal text,
     * so 2 becomes "2".
     */
    public void queryPages(int pageNum,RequestCallback callback){
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("username",new LibvUser().getUsername())
                .add("code",new LibvUser().getCode())
                .add("pageNum",String.valueOf(pageNum))
                .build();
        Call call =PostRequestFactory.createPostCall(ApiConfig.url("https://api.notes.example:8086/page/query?"),body,client);
        PageQueryThread thread = new PageQueryThread(this,call,callback);
        thread.start();
    }
    public void queryTodos(RequestCallback callback){
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("username",new LibvUser().getUsername())
                .add("code",new LibvUser().getCode())
                .build();
        // This uses the same PageQueryThread as queryPages, so the raw body reaches onSuccess
        // without parsing.
        Call call =PostRequestFactory.createPostCall(ApiConfig.url("https://api.notes.example:8086/todo/query?"),body,client);
        PageQueryThread thread = new PageQueryThread(this,call,callback);
        thread.start();
    }
    public void getUserInfo(String userName,String code, RequestCallback callback) {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("username",userName)
                .add("code",code)
                .build();
        // UserInfoThread reports success only when every expected user field is present in the
        // reply.
        Call call =PostRequestFactory.createPostCall(ApiConfig.url("https://api.notes.example:8086/user/info?"),body,client);
        UserInfoThread thread = new UserInfoThread(this,call,callback);
        thread.start();
    }
}
