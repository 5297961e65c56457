/*
 * Exports a file into a subfolder of the shared Downloads directory through MediaStore, choosing
 * the columns and collection by Android version, and creates plain directories for the older path.
 */
package app.backup;

import app.text.TextBuilder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileExporter {
    /**
     * Writes sourceFile to Downloads/miaodi/<childDir>/<name> through MediaStore. Returns true once
     * the copy is complete; every error is logged and returns false, as does a null insert result.
     */
    public static boolean copyToDownloads(Context context, File sourceFile, String name,String childDir) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            // From Android 10 the entry is placed by relative path and marked pending, which keeps
            // it hidden from other apps until the flag is cleared below; older versions give the
            // full file path in the DATA column instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/miaodi/"+ childDir);
                values.put(MediaStore.Files.FileColumns.IS_PENDING, true);// 设置独占模式
            } else {
                values.put(MediaStore.Files.FileColumns.DATA,Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/miaodi/" +childDir+File.separator+name);
            }

            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME,name );

            uri = resolver.insert(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    :MediaStore.Files.getContentUri("external"), values);
            // A null result means the provider created no entry, so there is nothing to remove.
            if (null == uri) return false;

            // Both streams are closed before the pending flag is cleared, so other apps only see
            // the file once it is fully written.
            try (InputStream inputStream =new FileInputStream(sourceFile);
                 OutputStream outputStream = resolver.openOutputStream(uri,"rw")) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks, writing only the bytes each read returned: a 20000-byte
                // file goes out as 8192, 8192 and 3616 bytes.
                for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
            }

            // Only reached after a full copy. An exception before this point removes the entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Update information about the file and release lock.
                values.clear();
                values.put(MediaStore.Files.FileColumns.IS_PENDING, false);
                resolver.update(uri, values, null, null);
            }
            return true;
        } catch (Throwable e) {
            Logger.log("错误："+e.toString());
            // Removes the half-written entry so no incomplete file is left in Downloads.
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Throwable ignored) {
                }
            }
            return false;
        }
    }

    /**
     * Returns true when root/parentPath already exists, otherwise the result of mkdirs, which is
     * false if any level could not be created.
     */
    public static boolean ensureDirectory(String root, String parentPath) {
        File file = new File(TextBuilder.of(root, "/", parentPath).toString());
        if (!file.exists()) {
            try {
                return file.mkdirs();
            } catch (Exception e) {
                Logger.log(e.getMessage());
                e.printStackTrace();
                return false;
            }

        }
        return true;
    }
}
