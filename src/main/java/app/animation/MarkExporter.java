/*
 * Exports note records as Markdown files into a folder named by timestamp under Downloads. The
 * constructor creates a SqliteDataModel with this object as its listener and initialises it, so
 * query results arrive through onQueryResult. On API 29 and above each record is saved directly by
 * relative path. Below that, a fixed app folder plus timestamp, then getV2, then getV7 is created
 * under the public Downloads directory, and a record is saved only if all three levels are
 * created.
 */
package app.animation;

import app.util.Logger;

import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkDate;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import model.SqliteDataModel;
import app.core.Tracker;

import app.data.DialogHelper;

import app.markdown.tools.TimeFormatUtil;

import app.ui.MarkDateListener;

public final class MarkExporter implements MarkDateListener {
    public final AppCompatActivity activity;
    public final Tracker presenter;
    /**
     * Reset from the external storage root on each pre-29 iteration, then extended to the
     * timestamp folder, so it holds a usable value only within one loop pass.
     */
    public String currentPath;

    public MarkExporter(AppCompatActivity compatActivity) {
        Logger.log(compatActivity, "compatActivity");
        this.activity = compatActivity;
        presenter = new SqliteDataModel(this);
        presenter.init(compatActivity);
    }

    @Override
    public void onSpecialQueryResult(List<MarkDate> dataList, int operation) {
        Logger.log(dataList, "dataList");
    }

    @Override
    public void onQueryResult(List<MarkDate> dataList, int operation) {
        Logger.log(dataList, "dataList");
        String pattern = "yyyy-MM-dd-HH-mm-ss";
        Logger.log(pattern, "pattern");
        // Formatted once before the loop, so every record in one export shares a folder; for
        // example, a run at 14:05:09 gives a name ending in 14-05-09.
        String formattedTime = TimeFormatUtil.formatCurrentTime(new SimpleDateFormat(pattern), "sDateFormat.format(java.util.Date())");
        // An empty result list shows no toast and writes nothing.
        if (!dataList.isEmpty()) {
            //  显示总的文件数量
            DialogHelper.showActivityToast(activity, "共" + dataList.size() + "份");
            for (MarkDate note : dataList) {
                if (Build.VERSION.SDK_INT >= 29) {
                    FileUtils.saveMarkdownToDownloads(activity, note.getV3(), note.getV4(), formattedTime + File.separator + note.getV2() + File.separator + note.getV7());
                } else {
                    //  获取内置SD卡的路径
                    currentPath = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS;
                    if (!FileUtils.createDirectory(currentPath, "miaodi" + File.separator + formattedTime)) {
                        Logger.log("createDir miaodi：error", "s");
                    } else if (!FileUtils.createDirectory(currentPath = "" + currentPath + File.separator + "miaodi" + File.separator + formattedTime, note.getV2())) {
                        Logger.log("createDir book：error", "s");
                    } else {
                        if (FileUtils.createDirectory(currentPath + "/" + note.getV2(), note.getV7())) {
                            FileUtils.saveMarkdownToDownloads(activity, note.getV3(), note.getV4(), formattedTime + File.separator + note.getV2() + File.separator + note.getV7());
                        }
                    }
                }
            }
            // Shown once after the loop whenever the list was non-empty.
            DialogHelper.showActivityToast(activity, activity.getString(R.string.scardsuccess));
        }
    }

    @Override
    public void onWriteResult(boolean success, String operation, String table, int code) {
        Logger.log(operation, "type");
        Logger.log(table, "table");
    }
}
