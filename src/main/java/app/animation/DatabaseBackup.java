/*
 * Backs up and restores the app's SQLite file named "MarkdateBase". restoreDatabase overwrites
 * that file with a caller's stream and shows a toast on success. backupDatabase copies the file on
 * a new thread into Download/miaodi/BackUp through MediaStore, under a name built from the current
 * time. After each full copy it stores the file's last-modified time in the "libvSettings"
 * preferences under "DATA", and a later non-forced backup returns early while the file still has
 * that time. Both methods log failures instead of throwing.
 */
package app.animation;

import app.util.Logger;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.DialogHelper;

public class DatabaseBackup {
    /**
     * The caller keeps ownership of inputStream: it is read to its end but never closed here,
     * while the output file stream is closed in finally.
     */
    public void restoreDatabase(InputStream inputStream) {
        OutputStream out = null;
        try {
            File fromPath = DialogHelper.application.getDatabasePath("MarkdateBase");

            // Opening a FileOutputStream truncates the existing database file, so a copy that
            // stops partway leaves only the bytes written so far, and the error is just logged
            // with no toast.
            out = new FileOutputStream(fromPath);
            FileUtils.copyStream(inputStream, out);
            DialogHelper.showToastResource(R.string.info_restore_success);
            Logger.log("recover db finish", "s");

        } catch (Exception e) {
            Logger.log("recover db error：" + e.getMessage(), "s");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    Logger.log("close fail", "s");
                }
            }
        }
    }

    /**
     * force skips the timestamp comparison. The method returns as soon as the worker thread is
     * started, so the caller learns nothing of the outcome.
     */
    public void backupDatabase(AppCompatActivity activity, boolean force) {
        try {
            File fromPath = activity.getDatabasePath("MarkdateBase");

            SharedPrefsEditor editor = new SharedPrefsEditor(activity, "libvSettings");
            // An absent key gives "", which never equals a decimal timestamp, so the first backup
            // always runs.
            String data = editor.preferences.getString("DATA", "");
            if (data == null) data = "";
            // lastModified is in milliseconds, and 0 when the file is missing. Example: a file
            // last written at 5000 ms yields "5000"; if DATA also holds "5000" and force is false,
            // nothing is copied.
            String dataTimestamp = String.valueOf(fromPath.lastModified());
            // Skip the backup when the database has not changed since the last one
            if (!force) {
                if (data.contentEquals(dataTimestamp)) {
                    Logger.log("no need to save db:" + data + " " + dataTimestamp, "s");
                    return;
                }
            }

            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    // Before Android Q the target folder is created here, since the DATA column
                    // below names an absolute path; from Q on, RELATIVE_PATH lets MediaStore place
                    // the file.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        File rootDir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
                        FileUtils.createDirectory(rootDir.toString(), "miaodi" + File.separator + "BackUp");
                    }

                    Logger.log("yyyy-MM-dd-HH-mm-ss", "pattern");
                    //日期格式化
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    // The display name is "Miaodi-Data-" followed by the start time in the pattern
                    // above, with no file extension.
                    String dateName =
                            new StringBuilder().
                                    append("Miaodi-Data-").
                                    append(sDateFormat.format(new Date())).toString();
                    ContentResolver resolver = activity.getContentResolver();
                    try {
                        ContentValues values = new ContentValues();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                    Environment.DIRECTORY_DOWNLOADS + "/miaodi/BackUp");
                            // IS_PENDING keeps the entry hidden from other apps while bytes are
                            // written; it is cleared only after the copy completes.
                            values.put(MediaStore.MediaColumns.IS_PENDING, true);
                        } else {
                            values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/miaodi/BackUp" + File.separator + dateName);
                        }
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, dateName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");

                        // API level 29 is Android Q, matching the checks above: the Downloads
                        // collection is used from there on, the general external files collection
                        // before it.
                        Uri insertUri =
                                resolver.insert(Build.VERSION.SDK_INT >= 29 ?
                                        MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external"), values);

                        // insert returns null when the provider refuses the row, and then nothing
                        // is copied and the timestamp is not stored.
                        if (insertUri != null) {
                            // An exception during the copy skips both the IS_PENDING reset and the
                            // timestamp update, so DATA stays unchanged and the next non-forced
                            // call tries again.
                            try (InputStream is = new FileInputStream(fromPath);
                                 OutputStream os = resolver.openOutputStream(insertUri, "rw")) {
                                byte[] buffer = new byte[1024 * 8];
                                int len;
                                while ((len = is.read(buffer)) != -1) {
                                    os.write(buffer, 0, len);
                                }
                                os.flush();
                            }
                            if (Build.VERSION.SDK_INT >= 29) {
                                ContentValues tempValues = new ContentValues();
                                tempValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                                resolver.update(insertUri, tempValues, null, null);
                            }
                            // Stores the file's modification time only after a full copy, so the
                            // next non-forced call can compare against it.
                            editor.editor.putString("DATA", String.valueOf(fromPath.lastModified()));
                            editor.editor.commit();
                            Logger.log("save db ok", "s");
                        }
                    } catch (Throwable e) {
                        Logger.log("错误：" + e.toString(), "s");
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
        }
    }

}
