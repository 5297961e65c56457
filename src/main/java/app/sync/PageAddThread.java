/*
 * Sends a page-add request and turns the server's reply into a saved mark status and a SyncEntry
 * event. The thread only enqueues the OkHttp call, so the callbacks run later on OkHttp's own
 * thread. Those callbacks read the PageSaveTask's fields, which must already hold the values set
 * by uploadPage. Success stores status 1 with the page id returned by the server; any other
 * outcome stores or posts status 0.
 */
package app.sync;

import app.util.Logger;

import app.util.RecordWriter;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.CallBack;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PageAddThread extends Thread {
    /**
     * 接口请求
     */
    public final Call call;
    public final PageSaveTask saveTask;

    public PageAddThread(PageSaveTask saveTask, Call call) {
        this.saveTask = saveTask;
        this.call = call;
    }

    @Override
    public void run() {
        super.run();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("失败"+e.getMessage(),"s");
                // On a network failure the entry is posted with status 0, and the task's loading
                // flag is cleared. Integer.parseInt throws if position or markId is not numeric.
                EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(saveTask.position), Integer.parseInt(saveTask.markId), saveTask.title, saveTask.content, saveTask.time, saveTask.book, saveTask.pageId, 0, saveTask.chara));
                saveTask.onCancelled();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string because it is parsed twice below: first by
                // Gson and, for unexpected codes, again as a JSONObject.
                String callbackAll = response.body().string();
                Gson gson = new Gson();
                CallBack callBack = gson.fromJson(callbackAll, CallBack.class);
                // Codes 200, 403 and 404 are taken from the Gson result as they are. Any other
                // code, say 500, is re-read from the raw JSON. A body without an int code or a
                // string info ends the callback with status 0 in both the mark and the posted
                // entry.
                if (callBack.getCode() != 200 && callBack.getCode() != 403 && callBack.getCode() != 404) {
                    try {
                        JSONObject callJSON = new JSONObject(callbackAll);
                        callBack.setCode(callJSON.getInt("code"));
                        callBack.setInfo(callJSON.getString("info"));
                    } catch (JSONException e) {
                        RecordWriter.updateMark(saveTask.listener, null, Integer.parseInt(saveTask.markId), saveTask.title, saveTask.content, saveTask.book, saveTask.time, saveTask.pageId, 0, saveTask.chara, -1, -1);
                        EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(saveTask.position), Integer.parseInt(saveTask.markId), saveTask.title, saveTask.content, saveTask.time, saveTask.book, saveTask.pageId, 0, saveTask.chara));
                        e.printStackTrace();
                        return;
                    }
                }
                Logger.log("上传成功:" + callBack.getCode(),"s");
                // After the optional re-read, 200 means the page was added: the reply's info is
                // taken as the new pageId and written into the mark with status 1. A 403, a 404
                // and every other code keep the old pageId with status 0.
                if (callBack.getCode() == 200) {
                    saveTask.pageId = callBack.getInfo();
                    RecordWriter.updateMark(saveTask.listener, null, Integer.parseInt(saveTask.markId), saveTask.title, saveTask.content, saveTask.book, saveTask.time, saveTask.pageId, 1, saveTask.chara, -1, -1);
                    EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(saveTask.position), Integer.parseInt(saveTask.markId), saveTask.title, saveTask.content, saveTask.time, saveTask.book, saveTask.pageId, 1, saveTask.chara));
                } else {
                    RecordWriter.updateMark(saveTask.listener, null, Integer.parseInt(saveTask.markId), saveTask.title, saveTask.content, saveTask.book, saveTask.time, saveTask.pageId, 0, saveTask.chara, -1, -1);
                    EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(saveTask.position), Integer.parseInt(saveTask.markId), saveTask.title, saveTask.content, saveTask.time, saveTask.book, saveTask.pageId, 0, saveTask.chara));
                }
            }
        });
    }
}
