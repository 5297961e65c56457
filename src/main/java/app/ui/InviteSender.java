/*
 * Second step of an invite flow. When the preceding request succeeds, onSuccess takes the invite
 * code from its first argument, combines it with the user's name and the code saved in the
 * libvUser preferences, and posts all three as a form. The POST runs on a RequestThread, whose
 * outcome reaches netCallback, which toasts success or a failure tip followed by the invalid-code
 * message.
 */
package app.ui;

import config.ApiConfig;

import app.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;

import java.util.concurrent.TimeUnit;

import app.animation.RequestThread;
import app.animation.VipManager;

import model.RequestCallback;
import app.core.PageLoadListener;

import app.data.DialogHelper;

import app.ui.helpers.FormBodyFactory;
import app.ui.helpers.PostRequestFactory;

import kotlin.NotImplementedError;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import app.ui.SettingsHostFragment.PrefsFragment;

public final class InviteSender implements RequestCallback {
    public final LibvUser user;
    public final PrefsFragment host;

    public InviteSender(LibvUser user, PrefsFragment host) {
        this.user = user;
        this.host = host;
    }

    @Override // model.RequestCallback
    public void onSuccess(String... args) {
        Logger.checkNotNullParameter(args, "s");
        VipManager timerTool = new VipManager();
        String username = this.user.getUsername();
        SharedPreferences sharedPreferences = this.host.hostActivity.getSharedPreferences("libvUser", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        // A missing code becomes an empty string, so the form always carries a code field.
        String code = sharedPreferences.getString("code", "");
        if (code == null) {
            code = "";
        }
        String inviteCode = args[0];
        // Both branches read strings from the host fragment, so it must still be attached when the
        // result arrives.
        PageLoadListener netCallback = new PageLoadListener() {
              @Override // app.core.PageLoadListener

            public void onSuccess() {
                DialogHelper.showToastMessage(host.getString(R.string.create_account_succ_tip));
            }
              @Override // app.core.PageLoadListener

            public void onFailure() {
                String failedTip = host.getString(R.string.failed_tip);
                Activity activity = host.hostActivity;
                Logger.checkNotNull(activity);
                DialogHelper.showToastMessage(Logger.stringPlus(failedTip, activity.getString(R.string.invalid_code)));
            }
        };
       
        // Connection attempts give up after 10 seconds and reads after 20, which bounds how long
        // the request thread can wait.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
          
        String formattedUrl = ApiConfig.url("https://api.service.example:8086/active/invite?");
        FormBody formBody = FormBodyFactory.buildFormBody(
            "username", username,
            "code", code
        ).add("invite", inviteCode).build();
        
        Call call = PostRequestFactory.createPostCall(formattedUrl, formBody, okHttpClient);
        // The call runs on a new thread, so the network wait never blocks the caller.
        new RequestThread(timerTool, call, netCallback).start();
    }

    @Override
    public void onFailure(String... args) {
        Logger.checkNotNullParameter(args, "s");
         throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}
