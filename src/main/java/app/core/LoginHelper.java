/*
 * Logs a user in by posting username, code and a fixed appVersion of "1" as a form through
 * ApiConfig.url on a LoginRequestThread, while the host shows its loading state. On success the
 * first returned value, the session code, goes with the username to PageApi.getUserInfo, together
 * with an AuthCallback bound to this helper and that code. On failure the first value is shown
 * through host.onMessage. Both paths end the loading state, and login returns as soon as the
 * thread is started.
 */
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
                // The first argument is the session code, passed with the username to
                // getUserInfo.
                String sessionCode = s[0];
                new PageApi().getUserInfo(username, sessionCode, new AuthCallback(LoginHelper.this, sessionCode));
                host.onLoadingEnd();
            }

            @Override
            public void onFailure(String... s) {
                // The first argument is handed to onMessage.
                String message = s[0];
                host.onMessage(message);
                host.onLoadingEnd();
            }
        };
        // A new OkHttpClient with default timeouts is built for each login attempt.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = FormBodyFactory.buildFormBody("username", username, "code", code)
                .add("appVersion", "1").build();
        Call call = PostRequestFactory.createPostCall(ApiConfig.url("https://api.app-server.example:8086/user/login?"), formBody, client);
        LoginRequestThread requestThread = new LoginRequestThread(pageApi, call, callback);
        requestThread.start();
    }
}
