/*
 * Saves text to a file on an AsyncTask worker thread and passes the outcome to a
 * SaveResultListener on the main thread. doInBackground checks the title first: if it is empty it
 * only posts a ToastRunnable to the main looper. Otherwise it makes sure the MarkDownL folder
 * under external storage and the target file exist, then writes content through
 * FileUtils.writeText. onPostExecute forwards that boolean to callback, so a listener must be
 * supplied before the task runs.
 */
package app.animation;

import app.util.Logger;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.fenvilia.lingxi.R;

import java.io.File;
import java.io.IOException;

public class FileSaveTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public String filePath;
    public String title;
    public String content;
    public SaveResultListener callback;

    public FileSaveTask(Context context, String filePath, String title, String content, SaveResultListener listener) {
        this.context = context;
        this.filePath = filePath;
        this.title = title;
        this.content = content;
        this.callback = listener;
    }

    @Override
    public Boolean doInBackground(Void[] params) {
        // 耗时操作
        Boolean flag = false;
        // Empty or null title skips all file work, so flag stays false and the listener gets false
        // after the toast.
        if (TextUtils.isEmpty(title)) { //判空
            // A Handler on the main looper is used because doInBackground runs off the UI thread,
            // so ToastRunnable runs later on the main thread.
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new ToastRunnable(this, R.string.empty_file_text));
        } else {
            /*获取到文件对象*/
            File file = new File(filePath);
            /*创建文件夹*/
            File myFile = new File(Environment.getExternalStorageDirectory().toString() + "/MarkDownL/");
            // The folder is created no matter where filePath points. mkdirs reports failure by
            // returning false rather than throwing, so the catch only sees exceptions such as
            // security errors.
            if (!myFile.exists()) {
                try {
                    myFile.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result of createNewFile is only logged. If creation fails, writeText is still
            // attempted, and its result decides the flag.
            if (!file.exists()) {
                try {
                    Logger.log("file创建新文件" + file.createNewFile(), "s");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            flag = FileUtils.writeText(file, content);
            Logger.log("file更新数据" + flag, "s");
        }
        return flag;
    }

    /**
     * This runs on the main thread after doInBackground. A null callback would throw here.
     */
    @Override
    public void onPostExecute(Boolean saved) {
        // 把保存结果传出回调
        callback.onResult(saved);
    }

    // 定义回调监听接口，并将其作为类内部属性
    public interface SaveResultListener {
        void onResult(Boolean isSaved);
    }
}
