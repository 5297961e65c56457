/*
 * Wraps one process-wide SQLite database and turns its rows into MarkDate objects for a
 * MarkDateListener. init must run first: it opens the database once into static fields shared by
 * every instance, and every other method uses that handle directly. Each query clears and refills
 * the same markDates list, builds every row into the shape its table or request code calls for,
 * replaces missing values with placeholders, and then hands the list to the listener. Updates and
 * inserts report through onWriteResult, while deletes and clearTable report nothing.
 */
package model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvilia.lingxi.bean.MarkDate;

import java.util.ArrayList;
import java.util.List;

import app.core.Tracker;
import app.sync.MarkDatabaseHelper;
import app.sync.SyncEntry;
import app.ui.MarkDateListener;
import org.greenrobot.eventbus.EventBus;
import app.util.Logger;

/**
 * SQLite-backed data model. Reads and writes the app's tables and reports results through a {@link MarkDateListener}.
 */
public class SqliteDataModel implements Tracker {
    /**
     * Static, so one helper and one open database serve every instance. dbHelper is set even when
     * opening fails, which leaves db null so that the next init tries again.
     */
    public static MarkDatabaseHelper dbHelper;
    public static SQLiteDatabase db;
    /**
     * Overwritten for each row read, so after a query it holds the last row built, or an older row
     * if the query matched nothing.
     */
    public MarkDate markDate;
    /**
     * The one list that every query reuses. Each query clears it and passes this same object to
     * the listener, so a listener that keeps the reference sees it emptied and refilled by the
     * next query.
     */
    public List<MarkDate> markDates = new ArrayList<>();
    public MarkDateListener callback;

    /**
     * The listener is stored as given; a null listener only fails later, when a method reports a
     * result.
     */
    public SqliteDataModel(MarkDateListener callback) {
        new ArrayList<>();
        this.callback = callback;
    }

    @Override
    public void updateChapterTwoColumnsWhereBoth(String column, String value, String column2, String value2, String whereColumn,
            String whereValue, String andColumn, String andValue) {
        // Column names are joined into the SQL text, so they must be real column names. Only the
        // values use ? placeholders, bound in order: value, value2, whereValue, andValue.
        db.execSQL("UPDATE chapter SET " + column + " = ?," + column2 + " = ? WHERE " + whereColumn + " = ? AND "
                + andColumn + " = ?", new Object[]{value, value2, whereValue, andValue});
        // Reports success under the generic "updateData" tag however many rows matched. A SQL
        // error throws from execSQL before this line, so then no report is made.
        callback.onWriteResult(true, "updateData", "chapter", 0);
    }

    @Override
    public void init(Context context) {
        // Opens at most once per process: later calls from any instance return here while both
        // statics are set.
        if (dbHelper != null && db != null) {
            return;
        }
        MarkDatabaseHelper helper = dbHelper = new MarkDatabaseHelper(context);
        // A failure to open is only printed and db stays null, so every later query or write would
        // throw NullPointerException.
        try {
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryPage(String table, String column, String value, int code, int offset, boolean orderByTime) {
        // Cleared first so the list holds only this page's rows. If anything below throws, the
        // exception is printed and the listener is never called.
        markDates.clear();
        try {
            Cursor cursor;
            // Pages of 15 rows, newest first
            if (orderByTime) {
                // offset counts rows, not pages: offset 30 skips 30 rows and returns rows 31 to
                // 45.
                cursor = db.rawQuery("SELECT * FROM " + table + " WHERE " + column
                        + " = ? ORDER BY time DESC limit " + offset + ",15", new String[]{value});
            } else {
                cursor = db.rawQuery("SELECT * FROM " + table + " WHERE " + column
                        + " = ? ORDER BY id DESC limit " + offset + ",15", new String[]{value});
            }
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String onlineId = cursor.getString(cursor.getColumnIndex("onlineId"));
                int isOnline = cursor.getInt(cursor.getColumnIndex("isOnline"));
                int mode = cursor.getInt(cursor.getColumnIndex("mode"));
                int rank = cursor.getInt(cursor.getColumnIndex("rank"));
                // The text read tells a stored NULL apart, and that makes onlineState 0 whatever
                // getInt returned.
                String isOnlineText = cursor.getString(cursor.getColumnIndex("isOnline"));
                String chapter = cursor.getString(cursor.getColumnIndex("chapter"));
                int onlineState = isOnlineText == null ? 0 : isOnline;
                if (onlineId == null) {
                    onlineId = "undefined";
                }
                // Missing text becomes the literal string "null", and a missing tag becomes
                // "temp", so the listener never gets Java null for these fields.
                String contentText = content == null ? "null" : content;
                String tagText = tag == null ? "temp" : tag;
                String titleText = title == null ? "null" : title;
                String timeText = time == null ? "null" : time;
                String chapterText = chapter == null ? "null" : chapter;
                // The queried column's name, not a stored value, fills the first slot. This is the
                // only query that reads mode and rank from the row; the others pass -1.
                MarkDate date = markDate = new MarkDate(column, tagText, contentText, titleText, id, timeText, onlineId,
                        onlineState, chapterText, mode, rank);
                markDates.add(date);
            }
            cursor.close();
            callback.onQueryResult(markDates, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteById(String table, int id) {
        // The int id is written into the SQL as a quoted literal, so id 12 gives WHERE id = '12'.
        // Nothing is reported to the listener.
        String sql = "DELETE FROM " + table + " WHERE " + "id" + " = '" + id + "'";
        db.execSQL(sql);
    }

    @Override
    public void updateData(String table, String column, String value, String whereColumn, String whereValue) {
        // Only the table and column names are joined into the text; value and whereValue are
        // bound, so a value containing quotes needs no escaping.
        db.execSQL("UPDATE " + table + " SET " + column + " = ? WHERE " + whereColumn + " = ?",
                new Object[]{value, whereValue});
        callback.onWriteResult(true, "updateData", table, 0);
    }

    @Override
    public void clearTable(String table) {
        // Removes every row but keeps the table itself; no result is reported.
        String sql = "DELETE FROM " + table;
        db.execSQL(sql);
    }

    @Override
    public void updateChapter(String column, String value, String whereColumn, String whereValue) {
        db.execSQL("UPDATE chapter SET " + column + " = ? WHERE " + whereColumn + " = ?",
                new Object[]{value, whereValue});
        callback.onWriteResult(true, "updateData", "chapter", 0);
    }

    @Override
    public void updateBookTwoColumns(String column, String value, String column2, String value2, String whereColumn,
            String whereValue) {
        // Both columns of the matching book rows change in one statement, so they change together
        // or not at all.
        db.execSQL("UPDATE book SET " + column + " = ?," + column2 + " = ? WHERE " + whereColumn + " = ?",
                new Object[]{value, value2, whereValue});
        callback.onWriteResult(true, "updateData", "book", 0);
    }

    @Override
    public void updateChapterWhereBoth(String column, String value, String whereColumn, String whereValue,
            String andColumn, String andValue) {
        db.execSQL("UPDATE chapter SET " + column + " = ? WHERE " + whereColumn + " = ? AND " + andColumn + " = ?",
                new Object[]{value, whereValue, andValue});
        callback.onWriteResult(true, "updateData", "chapter", 0);
    }

    @Override
    public void updateDataWhereBoth(String table, String column, String value, String whereColumn, String whereValue,
            String andColumn, String andValue) {
        db.execSQL("UPDATE " + table + " SET " + column + " = ? WHERE " + whereColumn + " = ? AND " + andColumn
                + " = ?", new Object[]{value, whereValue, andValue});
        callback.onWriteResult(true, "updateData", table, 0);
    }

    @Override
    public void queryWhereBoth(String table, String column, String value, String andColumn, String andValue,
            int code) {
        // Unlike queryPage and queryAll there is no catch here: a bad table or column name throws
        // to the caller, and the list has already been cleared.
        markDates.clear();
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " WHERE " + column + " = ? AND " + andColumn + " = ?",
                new String[]{value, andValue});
        while (cursor.moveToNext()) {
            // The table name picks the row shape. For chapter rows the priority goes into the time
            // slot and defaults to "0", and a missing chapter also blanks the content: content "x"
            // with chapter NULL becomes two empty strings.
            if (table.contentEquals("chapter")) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String chapter = cursor.getString(cursor.getColumnIndex("chapter"));
                String priority = cursor.getString(cursor.getColumnIndex("priority"));
                if (priority == null) {
                    priority = "0";
                }
                if (chapter == null) {
                    content = "";
                    chapter = "";
                }
                markDate = new MarkDate("", "", content, " ", 0, priority, "", 0, chapter, -1, -1);
            } else if (table.contentEquals("todo")) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
                String isFinishText = cursor.getString(cursor.getColumnIndex("isFinish"));
                int isRepeat = cursor.getInt(cursor.getColumnIndex("isRepeat"));
                int finishState = isFinishText == null ? 0 : isFinish;
                String contentText = content == null ? "null" : content;
                String timeText = time == null ? "null" : time;
                markDate = new MarkDate("", " ", contentText, " ", id, timeText, "" + isRepeat, finishState, "", -1,
                        -1);
            } else {
                // Any other table gets the same placeholders as queryPage, except that mode and
                // rank are always -1.
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String onlineId = cursor.getString(cursor.getColumnIndex("onlineId"));
                int isOnline = cursor.getInt(cursor.getColumnIndex("isOnline"));
                String isOnlineText = cursor.getString(cursor.getColumnIndex("isOnline"));
                String chapter = cursor.getString(cursor.getColumnIndex("chapter"));
                int onlineState = isOnlineText == null ? 0 : isOnline;
                if (onlineId == null) {
                    onlineId = "undefined";
                }
                if (content == null) {
                    content = "null";
                }
                if (tag == null) {
                    tag = "temp";
                }
                String titleText = title == null ? "null" : title;
                String timeText = time == null ? "null" : time;
                if (chapter == null) {
                    chapter = "null";
                }
                markDate = new MarkDate(column, tag, content, titleText, id, timeText, onlineId, onlineState, chapter,
                        -1, -1);
            }
            markDates.add(markDate);
        }
        cursor.close();
        callback.onQueryResult(markDates, code);
    }

    @Override
    public void insertBook(String tag, String content, String pir) {
        // Columns not set here take the table's defaults, and the listener is told "insertDate"
        // for the book table.
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("tag", tag);
        values.put("pir", pir);
        db.insert("book", null, values);
        callback.onWriteResult(true, "insertDate", "book", 0);
    }

    @Override
    public void queryAll(String table, int code) {
        markDates.clear();
        try {
            // DISTINCT drops rows that are identical in every column.
            Cursor cursor = db.rawQuery("SELECT DISTINCT * FROM " + table, null);
            while (cursor.moveToNext()) {
                if (code == 2) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String tag = cursor.getString(cursor.getColumnIndex("tag"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String pir = cursor.getString(cursor.getColumnIndex("pir"));
                    String cover = cursor.getString(cursor.getColumnIndex("cover"));
                    // A pir that is NULL or the text "null" becomes "0". It travels in the time
                    // slot, with the cover in the first slot.
                    if (pir == null || pir.contentEquals("null")) {
                        pir = "0";
                    }
                    if (tag == null) {
                        tag = "";
                        content = "";
                    }
                    markDate = new MarkDate(cover, tag, content, "", id, pir, "", 0, "", -1, -1);
                } else if (table.contentEquals("todo")) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
                    String isFinishText = cursor.getString(cursor.getColumnIndex("isFinish"));
                    int isRepeat = cursor.getInt(cursor.getColumnIndex("isRepeat"));
                    int isOnline = cursor.getInt(cursor.getColumnIndex("isOnline"));
                    String onlineId = cursor.getString(cursor.getColumnIndex("onlineId"));
                    if (isFinishText == null) {
                        isFinish = 0;
                    }
                    String contentText = content == null ? "null" : content;
                    String timeText = time == null ? "null" : time;
                    if (onlineId == null) {
                        isOnline = 0;
                        onlineId = "undefined";
                    }
                    int onlineState = isOnline == -1 ? 0 : isOnline;
                    markDate = new MarkDate("", " ", contentText, "" + isFinish, id, timeText, onlineId, onlineState,
                            "" + isRepeat, -1, -1);
                } else if (code == 444) {
                    // Code 444 parses id from its text form. A NULL or non-numeric id throws
                    // NumberFormatException, which the catch below only logs, so the listener gets
                    // nothing. No placeholders replace missing values in this shape.
                    int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String tag = cursor.getString(cursor.getColumnIndex("tag"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    markDate = new MarkDate("", tag, content, title, id, time, " ", 0, "", -1, -1);
                } else {
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String tag = cursor.getString(cursor.getColumnIndex("tag"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String onlineId = cursor.getString(cursor.getColumnIndex("onlineId"));
                    int isOnline = cursor.getInt(cursor.getColumnIndex("isOnline"));
                    String isOnlineText = cursor.getString(cursor.getColumnIndex("isOnline"));
                    String chapter = cursor.getString(cursor.getColumnIndex("chapter"));
                    int onlineState = isOnlineText == null ? 0 : isOnline;
                    String onlineIdText = onlineId == null ? "undefined" : onlineId;
                    String contentText = content == null ? "null" : content;
                    if (tag == null) {
                        tag = "temp";
                    }
                    String titleText = title == null ? "null" : title;
                    String timeText = time == null ? "null" : time;
                    String chapterText = chapter == null ? "null" : chapter;
                    markDate = new MarkDate("", tag, contentText, titleText, id, timeText, onlineIdText, onlineState,
                            chapterText, -1, -1);
                }
                markDates.add(markDate);
            }
            cursor.close();
            // Code 444 results go to onSpecialQueryResult and all others to onQueryResult, each
            // passed with its code so the listener can tell requests apart.
            if (code == 444) {
                callback.onSpecialQueryResult(markDates, code);
            } else {
                callback.onQueryResult(markDates, code);
            }
        } catch (Exception e) {
            // Failures, including any thrown by the listener, are logged and printed but not
            // rethrown.
            Logger.log("\u62a5\u9519" + e.getMessage(), "s");
            e.printStackTrace();
        }
    }

    @Override
    public void insertChapter(String tag, String content, String chapter, String priority) {
        // The priority stored here is what queryWhere later returns in the time slot, with "0"
        // used when it is NULL.
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("tag", tag);
        values.put("chapter", chapter);
        values.put("priority", priority);
        db.insert("chapter", null, values);
        callback.onWriteResult(true, "insertDate", "chapter", 0);
    }

    @Override
    public void queryWhere(String table, String column, String value, int code) {
        markDates.clear();
        Cursor cursor;
        // Only chapter queries use DISTINCT, so identical chapter rows come back once.
        if (table.contentEquals("chapter")) {
            cursor = db.rawQuery("SELECT DISTINCT * FROM " + table + " WHERE " + column + " = ?",
                    new String[]{value});
        } else if (column.contentEquals("id")) {
            // Ids are compared as numbers
            cursor = db.rawQuery("SELECT * FROM " + table + " WHERE " + column + " = CAST(? AS INTEGER)",
                    new String[]{value});
        } else {
            // Every other column is compared against the bound text as it is given.
            cursor = db.rawQuery("SELECT * FROM " + table + " WHERE " + column + " = ?", new String[]{value});
        }
        while (cursor.moveToNext()) {
            if (table.contentEquals("chapter")) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String chapter = cursor.getString(cursor.getColumnIndex("chapter"));
                String priority = cursor.getString(cursor.getColumnIndex("priority"));
                if (priority == null) {
                    priority = "0";
                }
                if (chapter == null) {
                    content = "";
                    chapter = "";
                }
                markDate = new MarkDate(column, "", content, " ", 0, priority, "", 0, chapter, -1, -1);
            } else if (table.contentEquals("todo")) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
                String isFinishText = cursor.getString(cursor.getColumnIndex("isFinish"));
                int isRepeat = cursor.getInt(cursor.getColumnIndex("isRepeat"));
                int finishState = isFinishText == null ? 0 : isFinish;
                String contentText = content == null ? "null" : content;
                String timeText = time == null ? "null" : time;
                markDate = new MarkDate("", " ", contentText, " ", id, timeText, "" + isRepeat, finishState, "", -1,
                        -1);
            } else if (table.contentEquals("book")) {
                // Book rows yield only tag and content, with no placeholders, so a NULL reaches
                // the listener as Java null.
                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                markDate = new MarkDate("", tag, content, "", 0, "", "", 0, "", -1, -1);
            } else {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String onlineId = cursor.getString(cursor.getColumnIndex("onlineId"));
                int isOnline = cursor.getInt(cursor.getColumnIndex("isOnline"));
                String isOnlineText = cursor.getString(cursor.getColumnIndex("isOnline"));
                // Starts as "null" and is replaced only by a stored chapter, the same default the
                // other shapes use.
                String chapterText = "null";
                String chapter = cursor.getString(cursor.getColumnIndex("chapter"));
                int onlineState = isOnlineText == null ? 0 : isOnline;
                if (onlineId == null) {
                    onlineId = "undefined";
                }
                String contentText = content == null ? "null" : content;
                if (tag == null) {
                    tag = "temp";
                }
                String titleText = title == null ? "null" : title;
                String timeText = time == null ? "null" : time;
                if (chapter != null) {
                    chapterText = chapter;
                }
                // Logs once per row, with the queried column, the value and that row's onlineId.
                Logger.log("queryDataWhere:" + column + " = " + value + " onlineID:" + onlineId, "s");
                markDate = new MarkDate(column, tag, contentText, titleText, id, timeText, onlineId, onlineState,
                        chapterText, -1, -1);
            }
            markDates.add(markDate);
        }
        cursor.close();
        // Chapter results under code 1101 go to onSpecialQueryResult, outside the guard below.
        if (table.contentEquals("chapter") && code == 1101) {
            callback.onSpecialQueryResult(markDates, code);
        } else {
            // Only the listener call is guarded. If it throws, the error is logged and a SyncEntry
            // tagged "DatabaseNUll" with the request code is posted on the default EventBus, so
            // subscribers learn that the result was not delivered.
            try {
                callback.onQueryResult(markDates, code);
            } catch (Exception e) {
                Logger.log("Mardata:" + e.getMessage(), "s");
                EventBus.getDefault().post(new SyncEntry("DatabaseNUll", code, 0, "", "", "", "", "", 1,
                        "null"));
            }
        }
    }

    @Override
    public void deleteWhereBoth(String table, String column, String value, String andColumn, String andValue) {
        // Both values are bound; matching rows are removed silently, with no report to the
        // listener.
        String sql = "DELETE FROM " + table + " WHERE " + column + " = ? AND " + andColumn + " = ?";
        db.execSQL(sql, new Object[]{value, andValue});
    }

    @Override
    public void updateBookThreeColumns(String column, String value, String column2, String value2, String column3,
            String value3, String whereColumn, String whereValue) {
        // Sets three book columns on the matching rows in a single statement, binding value,
        // value2, value3 and then whereValue.
        db.execSQL("UPDATE book SET " + column + " = ?," + column2 + " = ?," + column3 + " = ? WHERE " + whereColumn
                + " = ?", new Object[]{value, value2, value3, whereValue});
        callback.onWriteResult(true, "updateData", "book", 0);
    }
}
