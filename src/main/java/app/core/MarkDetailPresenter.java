/*
 * Loads one page's detail for a MarkDetailFragment. It reads the note id and activity from the
 * fragment and, for a non-empty id, posts username, saved code and id on a MarkRequestThread, with
 * the results going to an ArticleRequestCallback. A null or empty id shows the fragment's error
 * message instead and sends no request.
 */
package app.core;

import config.ApiConfig;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.bean.LibvUser;

import java.util.concurrent.TimeUnit;

import app.ui.helpers.FormBodyFactory;
import app.ui.helpers.PostRequestFactory;

import app.animation.MarkRequestThread;
import app.animation.PageApi;
import app.animation.VipManager;

import app.ui.MarkDetailFragment;
import app.ui.Marker;

import model.ArticleRequestCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class MarkDetailPresenter implements DetailPresenter {
    public Marker view;

    public MarkDetailPresenter(Marker view) {
        this.view = view;
    }

    /**
     * view must be a MarkDetailFragment, because it is cast without a check; any other Marker
     * would throw ClassCastException here.
     */
    public void loadDetail() {
        MarkDetailFragment fragment = (MarkDetailFragment) view;
        String id = fragment.noteId;
        AppCompatActivity activity = fragment.activity;
        // 请求通过页面当前持有的 presenter 发出
        MarkDetailPresenter presenter = (MarkDetailPresenter) fragment.presenter;

        LibvUser libvUser = new LibvUser();
        // Both null and "" count as a missing id, so only a non-empty id reaches the network.
        if (id != null && !id.contentEquals("")) {
            ((MarkDetailFragment) presenter.view).messageHandler.sendEmptyMessage(2);
            PageApi api = new PageApi();
            String username = libvUser.getUsername();
            String code = new VipManager().getSavedCode(activity);
            ArticleRequestCallback callback = new ArticleRequestCallback(presenter, activity, libvUser);

            // Connecting gives up after 10 seconds and reading after 20 seconds, unlike the
            // default client used for login.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .build();
            FormBody body = FormBodyFactory.buildFormBody("username", username, "code", code)
                    .add("id", id).build();
            Call call = PostRequestFactory.createPostCall(ApiConfig.url("https://api.app-server.example:8086/page/queryOne?"), body, client);
            // The call runs on its own thread, so loadDetail returns at once and results arrive
            // through ArticleRequestCallback.
            MarkRequestThread requestThread = new MarkRequestThread(api, call, callback);
            requestThread.start();
        } else {
            ((MarkDetailFragment) presenter.view).showErrorMessage();
        }
    }

}
