/*
 * Static file helpers: writing and reading whole files, copying streams, creating directories and
 * empty files under the app-specific external folders "MiaD" and "Pictures", deleting files, and
 * exporting Markdown into the public Downloads area through MediaStore. Each call is independent
 * and no state is kept between calls. Most failures end in a boolean, a log line or a stack trace;
 * copyStream and readFileBytes instead throw IOException to the caller.
 */
package app.animation;

import app.util.Logger;
import app.text.TextBuilder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {


    /**
     * Replaces the file's contents with text in the platform default charset; returns true after
     * close and false on IOException.
     */
    static public boolean writeText(File fileWrite, String text) {
        try {
            FileWriter fwriter = new FileWriter(fileWrite.getAbsolutePath());
            BufferedWriter out = new BufferedWriter(fwriter);
            out.write(text);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes text first to fileName.md under the app-specific "MiaD" folder, then copies that file
     * into Download/miaodi/<folder> through MediaStore. Every error, including a null external
     * files dir, is only logged.
     */
    static public void saveMarkdownToDownloads(Context ctx, String text, String fileName, String folder) {
        ContentResolver resolver = ctx.getContentResolver();
        try {
            File files = ctx.getExternalFilesDir("MiaD");
            File file = new File(files.getAbsolutePath() + "/" + fileName + ".md");
            // createNewFile returns false for an existing file, which does no harm because the
            // FileOutputStream below truncates it anyway.
            file.createNewFile();
            try (OutputStream stream = new FileOutputStream(file)) {
                stream.write(text.getBytes());
            }


            ContentValues values = new ContentValues();
            String markdownName = fileName + ".md";
            // From Android Q the target folder is given as RELATIVE_PATH with the entry pending;
            // earlier versions give the absolute path in DATA. Example: folder "Notes" and
            // fileName "a" lead to Download/miaodi/Notes/a.md.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS + "/miaodi/" + folder);
                values.put(MediaStore.MediaColumns.IS_PENDING, true);
            } else {
                values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/miaodi/" + folder + File.separator + markdownName);
            }
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, markdownName);

            Uri insertUri =
                    resolver.insert(Build.VERSION.SDK_INT >= 29 ?
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external"), values);

            // A null Uri means the provider refused the row; the private .md copy written above is
            // still kept.
            if (insertUri != null) {
                try (InputStream is = new FileInputStream(file);
                     OutputStream os = resolver.openOutputStream(insertUri, "rw")) {
                    byte[] buffer = new byte[1024 * 8];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                }
                // Clearing IS_PENDING makes the finished file visible to other apps.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues tempValues = new ContentValues();
                    tempValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                    resolver.update(insertUri, tempValues, null, null);
                }
            }
        } catch (Throwable e) {
            Logger.log("错误：" + e.toString(), "s");
        }
    }


    /**
     * Copies in 4 KB chunks until read returns -1, then flushes; neither stream is closed, so the
     * caller owns both.
     */
    static public void copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[1024 * 4];
        int bytes;
        while ((bytes = from.read(buffer)) != -1) {
            to.write(buffer, 0, bytes);
        }
        to.flush();
    }

    /**
     * Joins the two parts with "/" and creates all missing parents, e.g. ("/sdcard/Download",
     * "miaodi/BackUp") gives /sdcard/Download/miaodi/BackUp. Returns true when the path already
     * exists, even as a plain file, and false when mkdirs fails or throws.
     */
    static public boolean createDirectory(String prefixDirName, String suffixDirName) {
        File file = new File(TextBuilder.of(prefixDirName, "/", suffixDirName).toString());
        boolean ok = true;
        if (!file.exists()) {

            try {
                ok = file.mkdirs();
            } catch (Exception e) {
                Logger.log(e.getMessage(), "s");
                ok = false;
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * Returns the path even if the file could not be created; a null external files dir throws
     * NullPointerException to the caller, since it is used outside the try.
     */
    static public String createExternalFile(Context ctx, String fileName, String suffix) {
        File files = ctx.getExternalFilesDir("MiaD");
        File file = new File(files.getAbsolutePath() + "/" + fileName + "." + suffix);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.log("创建的文件：" + file.getAbsolutePath(), "s");
        return file.getAbsolutePath();
    }

    /**
     * False when the file is missing or delete fails.
     */
    static public boolean deleteFile(File file) {
        boolean ok = false;
        if (file.exists()) {
            ok = file.delete();
        }
        return ok;
    }

    /**
     * Same as createExternalFile but under "Pictures", and returns the File instead of its path.
     */
    static public File createPictureFile(Context ctx, String fileName, String suffix) {
        File files = ctx.getExternalFilesDir("Pictures");
        File file = new File(files.getAbsolutePath() + "/" + fileName + "." + suffix);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.log("创建的图片：" + file.getAbsolutePath(), "s");
        return file;
    }


    /**
     * Only regular files are deleted; directories and missing paths give false.
     */
    static public boolean deleteFilePath(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }


    /**
     * Reads the whole file into memory; the file length only sizes the initial buffer, so the loop
     * still reads to end of stream.
     */
    static public byte[] readFileBytes(final String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        try (ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
             BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[1024];
            int len = 0;
            while (-1 != (len = bis.read(buffer, 0, buffer.length))) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
