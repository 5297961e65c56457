/*
 * Thread whose run only enqueues an OkHttp call, so run returns at once and the response is
 * handled later on OkHttp's callback thread. The reply is parsed into CallBack with Gson, and its
 * code decides the outcome. Code 200 marks the record through RecordWriter.updateMark with status
 * 1. Code 101 stores onlineId "undefined" and runs a TaskRunnable on the activity's UI thread, and
 * any other code stores status 0. Every outcome posts a matching "Sync" SyncEntry, while a network
 * failure posts status 0 and calls task.onCancelled without touching the record.
 */
package app.sync;

import app.text.TextBuilder;

import app.util.Logger;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.CallBack;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import app.util.RecordWriter;

import app.markdown.list.TaskRunnable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用Ok3与服务器进行传输的线程
 */

public class SyncUploadThread extends Thread {
    /**
     * position and markId must hold decimal integers. Integer.parseInt throws on anything else
     * inside the callbacks.
     */
    public final PageSaveTask task;
    /**
     * An OkHttp Call can be enqueued only once, so each thread needs a fresh Call.
     */
    public final Call call;

    public SyncUploadThread(PageSaveTask task, Call call) {
        super();
        this.task = task;
        this.call = call;
    }

    @Override
    public void run() {
        super.run();

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.checkNotNull(TextBuilder.of("失败").append(e.getMessage()).toString(), "s");
                EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(task.position), Integer.parseInt(task.markId), task.title, task.content, task.time, task.book, task.pageId, 0, task.chara));
                task.onCancelled();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so info is the only copy of the
                // reply.
                String info = response.body().string();
                Gson gson = new Gson();
                CallBack callBack = gson.fromJson(info, CallBack.class);//得到返回值
                Logger.checkNotNull(TextBuilder.of("更新成功").append(callBack.getCode()).toString(), "s");

                // For codes other than 200, 403, 404 and 101, code and info are re-read with
                // org.json. If that throws, status 0 is recorded and posted here and then again by
                // the final else below. For example, a reply {"code":500} sets code 500, fails on
                // the missing info, and yields two status-0 events.
                if (callBack.getCode() != 200 && callBack.getCode() != 403 && callBack.getCode() != 404 && callBack.getCode() != 101) {
                    try {
                        JSONObject jsonObject = new JSONObject(info);//得到返回值
                        callBack.setCode(jsonObject.getInt("code"));
                        callBack.setInfo(jsonObject.getString("info"));
                    } catch (JSONException exception) {
                        RecordWriter.updateMark(task.listener, null, Integer.parseInt(task.markId), task.title, task.content, task.book, task.time, task.pageId, 0, task.chara, -1, -1);
                        EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(task.position), Integer.parseInt(task.markId), task.title, task.content, task.time, task.book, task.pageId, 0, task.chara));
                        exception.printStackTrace();
                    }
                }
                if (callBack.getCode() == 200) {
                    RecordWriter.updateMark(task.listener, null, Integer.parseInt(task.markId), task.title, task.content, task.book, task.time, task.pageId, 1, task.chara, -1, -1);
                    EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(task.position), Integer.parseInt(task.markId), task.title, task.content, task.time, task.book, task.pageId, 1, task.chara));
                } else if (callBack.getCode() == 101) {
                    // Code 101 replaces task.pageId with "undefined" in both the record and the
                    // event.
                    RecordWriter.updateMark(task.listener, null, Integer.parseInt(task.markId), task.title, task.content, task.book, task.time, "undefined", 0, task.chara, -1, -1);
                    task.activity.runOnUiThread(new TaskRunnable(SyncUploadThread.this));
                    EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(task.position), Integer.parseInt(task.markId), task.title, task.content, task.time, task.book, "undefined", 0, task.chara));

                } else {
                    // Covers every remaining code, including 403 and 404, which skip the org.json
                    // re-read above.
                    RecordWriter.updateMark(task.listener, null, Integer.parseInt(task.markId), task.title, task.content, task.book, task.time, task.pageId, 0, task.chara, -1, -1);
                    EventBus.getDefault().post(new SyncEntry("Sync", Integer.parseInt(task.position), Integer.parseInt(task.markId), task.title, task.content, task.time, task.book, task.pageId, 0, task.chara));
                }
            }
        });
    }
}
