/*
 * Copies the app database to a timestamped file in the Downloads folder, skipping the copy when
 * the database file's modification time matches the one saved after the last successful backup.
 * The timestamp is kept in a SharedPreferences file through SettingsStore, and the copy itself
 * runs on a new thread through FileExporter.
 */
package app.backup;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import app.util.Logger;
import app.markdown.tools.TimeFormatUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class DatabaseBackup {
    public void backupDatabase(AppCompatActivity activity, boolean force) {
        try {
            File source = activity.getDatabasePath("MarkdateBase");

            SettingsStore settingsStore = new SettingsStore(activity, "libvSettings");
            SharedPreferences.Editor editor = settingsStore.editor;
            // Holds the database file's lastModified value from the last successful copy, or an
            // empty string before the first one.
            String old = settingsStore.preferences.getString("DATA","");
            if(old==null){
                old="";
            }
            // Skip the backup when the database has not changed since the last one, unless forced
            String lastModified = String.valueOf(source.lastModified());
            if(!force&&old.contentEquals(lastModified)){
                Logger.log("no need to save db:"+old+" "+lastModified);
                return;
            }


            // The copy runs on a separate thread, so this method returns before it finishes and
            // the catch below does not see its errors.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // Before Android 10 the copy writes to an absolute path, so the target folder
                    // is created first.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        String downloadsDir = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS;
                        FileExporter.ensureDirectory(downloadsDir,"miaodi"+File.separator+"BackUp");
                    }
                    // A failed copy stores no timestamp, so a later call without force tries again.
                    if (!FileExporter.copyToDownloads(activity,source ,"Miaodi-Data-"+TimeFormatUtil.formatCurrentTime(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"), "s"),"BackUp")) {
                        return;
                    }

                    editor.putString("DATA",String.valueOf(source.lastModified()));
                    editor.commit();

                    Logger.log("save db ok");
                }
            }.start();

        }catch (Exception e){
            Logger.log("save db error");
        }


    }
}
