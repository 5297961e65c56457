package app.core;

import config.ApiConfig;

import model.RequestCallback;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.helpers.FormBodyFactory;
import app.ui.helpers.PostRequestFactory;

import app.animation.LoginRequestThread;
import app.animation.PageApi;

import app.ui.ReaderCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class LoginHelper implements ActivityNavigator {
    public ReaderCallback host;

    public LoginHelper(ReaderCallback host) {
        this.host = host;
    }

    @Override
    public void login(final AppCompatActivity activity, final String username, final String code) {
        host.onLoading();
        final PageApi pageApi = new PageApi();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(String... s) {
                // The first argument is treated as a date and passed with the username to
                // getUserInfo.
                String nowDate = s[0];
                new PageApi().getUserInfo(username, nowDate, new AuthCallback(LoginHelper.this, nowDate));
                host.onFailed();
            }

            @Override
            public void onFailure(String... s) {
                // The first argument is handed to onLoaded.
                String md5Msg = s[0];
                host.onLoaded(md5Msg);
                host.onFailed();
            }
        };
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = FormBodyFactory.buildFormBody("username", username, "code", code)
                .add("appVersion", "1").build();
        Call call = PostRequestFactory.createPostCall(ApiConfig.url("https://api.app-server.example:8086/user/login?"), formBody, client);
        LoginRequestThread requestThread = new LoginRequestThread(pageApi, call, callback);
        requestThread.start();
    }
}
