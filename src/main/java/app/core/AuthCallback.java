package app.core;

import model.RequestCallback;

import com.fenvilia.lingxi.bean.LibvUser;

/**
 * Auth Callback【鉴权结果回调实现类】
 */
public class AuthCallback implements RequestCallback {

    public final LoginHelper host;
    public final String message;

    public AuthCallback(LoginHelper host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onSuccess(String... params) {
        host.host.onError(message);
    }

    @Override
    public void onFailure(String... params) {
        new LibvUser().logOut();
        host.host.onLoaded("404");
    }
}
