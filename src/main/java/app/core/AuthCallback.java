/*
 * Maps a request outcome onto the helper's host and ignores the params: success passes the code
 * captured at construction to onLoggedIn, while failure logs out through LibvUser and then sends
 * "404" to onMessage.
 */
package app.core;

import model.RequestCallback;

import com.fenvilia.lingxi.bean.LibvUser;

/**
 * Auth Callback【鉴权结果回调实现类】
 */
public class AuthCallback implements RequestCallback {

    public final LoginHelper host;
    public final String code;

    public AuthCallback(LoginHelper host, String code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onSuccess(String... params) {
        host.host.onLoggedIn(code);
    }

    @Override
    public void onFailure(String... params) {
        new LibvUser().logOut();
        host.host.onMessage("404");
    }
}
