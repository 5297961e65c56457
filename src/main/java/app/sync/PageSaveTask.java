/*
 * Uploads one page to the server in the background, either updating an existing page or adding a
 * new one. The background step copies its eight string arguments into public fields, builds a
 * request and starts a thread that enqueues it. That thread's callbacks later read these same
 * fields, so they act as state shared with SyncUploadThread or PageAddThread. doInBackground
 * returns as soon as the thread is started, so onPostExecute clears the SyncState loading flag
 * before the server has replied.
 */
package app.sync;

import config.ApiConfig;

import app.util.Logger;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import app.animation.DuplicateRequestInterceptor;
import app.animation.VipManager;
import app.core.DataStore;

import com.fenvilia.lingxi.bean.LibvUser;

import app.ui.helpers.PostRequestFactory;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressLint("StaticFieldLeak")
public class PageSaveTask extends AsyncTask<String, Integer, String> {
    public String markId;
    public String title;
    public String content;
    public String time;
    public String book;
    public String chara;
    public String pageId;
    /**
     * Parsed with Integer.parseInt when PageAddThread posts its SyncEntry, so it must hold a
     * decimal integer.
     */
    public String position;
    public AppCompatActivity activity;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Store handed to RecordWriter.updateMark by PageAddThread when it saves the mark's new
     * status.
     */
    public DataStore listener;

    /**
     * 主线程执行
     */
    @Override
    public void onPreExecute() {
    }

    public PageSaveTask(AppCompatActivity activity, DataStore listener)
    {
        this.activity=activity;
        this.listener=listener;
    }

    /**
     * 上传新页面，或按已有ID更新页面
     */
    public String uploadPage(String... strings) {
        // Needs at least eight arguments in this order: markId, title, content, time, book,
        // chara, pageId, position. Fewer throws ArrayIndexOutOfBoundsException.
        markId=strings[0];
        title=strings[1];
        content=strings[2];
        time=strings[3];
        book=strings[4];
        chara=strings[5];
        pageId=strings[6];
        position=strings[7];
        Logger.log("doInBackground: ","s");
        // The literal "undefined" marks a page never uploaded; it goes to page/add with status 1
        // and no id, while any other value is sent as id to page/update. A null pageId throws
        // here.
        if(!pageId.contentEquals("undefined")){
            Logger.log("更新数据:" + title,"s");
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // One interceptor instance is created lazily and shared by every client this class
            // builds, while each call still builds a fresh OkHttpClient around it.
            if (DuplicateRequestInterceptor.instance == null) {
                DuplicateRequestInterceptor.instance = new DuplicateRequestInterceptor(null);
            }
            DuplicateRequestInterceptor interceptor = DuplicateRequestInterceptor.instance;
            Logger.checkNotNull(interceptor);
            OkHttpClient client = builder.addNetworkInterceptor(interceptor).build();
            /**
             * 上传
             */
            RequestBody formBody = new FormBody.Builder()
                    .add("username", new LibvUser().getUsername())
                    .add("code", new VipManager().getSavedCode(activity))
                    .add("id", pageId)
                    .add("Title", title)
                    .add("Content",content)
                    .add("Book",book)
                    .add("Chara",chara)
                    .build();
            Call call = PostRequestFactory.createPostCall(ApiConfig.url("https://api.pages.example:8086/page/update?"),formBody,client);
            new SyncUploadThread(this,call).start();
        }else {
            Logger.log("上传数据:" + title,"s");
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            if (DuplicateRequestInterceptor.instance == null) {
                DuplicateRequestInterceptor.instance = new DuplicateRequestInterceptor(null);
            }
            DuplicateRequestInterceptor interceptor = DuplicateRequestInterceptor.instance;
            Logger.checkNotNull(interceptor);
            OkHttpClient client = builder.addNetworkInterceptor(interceptor).build();
            /**
             * 上传
             */
            RequestBody formBody = new FormBody.Builder()
                    .add("username",  new LibvUser().getUsername())
                    .add("code", new VipManager().getSavedCode(activity))
                    .add("Title", title)
                    .add("Content",content)
                    .add("Book",book)
                    .add("Chara",chara)
                    .add("status","1")
                    .build();
            Call call = PostRequestFactory.createPostCall(ApiConfig.url("https://api.pages.example:8086/page/add?"),formBody,client);
            new PageAddThread(this,call).start();
        }

        return "Done";
    }

    /**
     * Runs on AsyncTask's worker thread, and the arguments must follow the order uploadPage reads
     * them in.
     */
    @Override
    public String doInBackground(String... strings) {
        return uploadPage(strings);
    }

    /**
     * 后台线程任务完成后执行
     */

    @Override
    public void onPostExecute(String s) {
        SyncState.getInstance().setLoading(false);
    }

    @Override
    public void onCancelled() {
        // Also called directly from PageAddThread.onFailure on OkHttp's thread, not only by
        // AsyncTask after a cancel.
        SyncState.getInstance().setLoading(false);
    }

    @Override
    public void onProgressUpdate(Integer[] values) {
    }
}
