/*
 * Static helpers shared across screens. Its write methods build ContentValues for the mark and bar
 * tables and forward them to a DataStore, choosing a plain or callback insert by whether a
 * callback is given. Updates address rows by id. The two cipher methods share one private builder,
 * so they derive key and IV the same way and must be given the same key and iv strings.
 */
package app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fenvilia.lingxi.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.DataBaseCallback;
import app.core.DataStore;
import app.markdown.tools.AppSettings;

/**
 * Writes `mark` and `bar` rows through a DataStore, and holds a few small helpers the screens
 * share: the `mark` columns, toolbar styling, screen width, a permission check and the note cipher.
 */
public class RecordWriter {
    /** Touch-down point of DrawerSwipeListener. */
    public static float lastX;
    public static float lastY;
    /** Columns MainClickListener reads from book and chapter; null until its first use. */
    public static Set<String> bookColumns;
    public static Set<String> chapterColumns;

    /** The columns of the `mark` table. */
    public static Set<String> queryOptions() {
        // A new set is built on every call, so callers may change the result without affecting
        // later calls.
        return new HashSet<>(Arrays.asList("id", "tag", "content", "title", "time", "onlineId", "isOnline", "rank",
                "mode", "chapter"));
    }

    /** Inserts a `mark` row; with a callback, it gets the result and the new id. */
    public static void insertMark(DataStore store, DataBaseCallback callback, String title, String tag, String content,
            String time, String onlineId, int isOnline, String chapter, int mode, int rank) {
        // Every column but id is set here. mode and rank are written exactly as given.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("tag", tag);
        values.put("content", content);
        values.put("time", time);
        values.put("onlineId", onlineId);
        values.put("isOnline", isOnline);
        values.put("chapter", chapter);
        values.put("mode", mode);
        values.put("rank", rank);
        // A null callback means the caller does not wait for the result, as RemotePageCallback
        // does.
        if (callback == null) {
            store.insert("mark", values);
        } else {
            store.insertWithCallback("mark", values, callback);
        }
    }

    /**
     * Updates the `mark` row with this id. A mode or rank of -1 keeps the stored value, as
     * MarkDataAdapter.updateItem does on screen. An update reports nothing: callers pass no callback.
     */
    public static void updateMark(DataStore store, DataBaseCallback callback, int id, String title, String content,
            String tag, String time, String onlineId, int isOnline, String chapter, int mode, int rank) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content);
        values.put("tag", tag);
        values.put("time", time);
        values.put("onlineId", onlineId);
        values.put("isOnline", isOnline);
        values.put("chapter", chapter);
        // -1 is the keep marker, so -1 itself can never be written to mode or rank. Every other
        // column is always overwritten, with null if null is passed.
        if (mode != -1) {
            values.put("mode", mode);
        }
        if (rank != -1) {
            values.put("rank", rank);
        }
        store.update("mark", values, id);
    }

    /** Updates the quick-insert `bar` row with this id; time is its sort key. Reports nothing. */
    public static void updateBar(DataStore store, DataBaseCallback callback, int id, String title, String content,
            String tag, String time) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content);
        values.put("tag", tag);
        values.put("time", time);
        // Only title, content, tag and time change, and the id picks the row.
        store.update("bar", values, id);
    }

    /**
     * Tints the toolbar's overflow icon the way DialogHelper tints navigation icons: the dark
     * accent when the theme has dark text on a light background. A null toolbar is skipped.
     */
    public static void applyToolbarStyle(Toolbar toolbar, Activity activity) {
        if (toolbar == null) {
            return;
        }
        Drawable overflow = toolbar.getOverflowIcon();
        if (overflow != null) {
            overflow.setTint(activity.getResources().getColor(
                    AppSettings.deepText ? R.color.colorAccentDark : R.color.colorAccent));
        }
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        // Read from the context's display metrics on each call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only when the permission is granted at the time of the call. A denied or
        // never-requested permission gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * AES/CBC of the UTF-8 text, given as Base64. The AES key is the SHA-256 of key; the IV is iv's
     * UTF-8 bytes padded with zeros to 16 (an empty iv gives zeros).
     */
    public static String encrypt(String text, String key, String iv) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // PKCS5 padding always adds 1 to 16 bytes. A 5-byte text gives a 16-byte cipher (24 Base64
        // characters), and a 16-byte text gives 32 bytes (44 characters). NO_WRAP keeps the result
        // on one line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Reverses encrypt with the same key and iv; a wrong key or a text that is not a cipher throws. */
    public static String decrypt(String text, String key, String iv) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        // SHA-256 always yields 32 bytes, so a key string of any length becomes an AES-256 key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // copyOf pads with zeros or cuts to 16 bytes. An iv of "abc" gives its 3 bytes followed by
        // 13 zeros, and two ivs that share their first 16 bytes give the same IV.
        byte[] ivBytes = Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        return cipher;
    }
}
