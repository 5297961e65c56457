/*
 * Backs DataStore with one SQLite database kept in static fields, so every instance shares the
 * connection made by the first successful open. Queries and callback inserts wrap their outcome in
 * a DataBaseResult: code 200 with data, or 404 with the exception message.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sync.MarkDatabaseHelper;
import app.text.IndexFormatter;

import com.fenvilia.lingxi.bean.DataBaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataStoreImpl implements DataStore {
    public static MarkDatabaseHelper dbHelper;
    public static SQLiteDatabase database;


    @Override
    public void open(Context context) {
        // Returns early only when both fields are set; if getWritableDatabase threw before,
        // database is still null and the next call builds a new helper and retries.
        if(dbHelper!=null && database!=null)
            return;
        dbHelper = new MarkDatabaseHelper(context);

        try {
            database = dbHelper.getWritableDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("Range")
    public void query(String table,String paramsSQL,Set<String> keys,DataBaseCallback resultCallback) {
        List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
        DataBaseResult dataBaseResult = new DataBaseResult();
        Cursor c;
        try {
            // The table name and paramsSQL are appended verbatim after one space, and DISTINCT
            // drops duplicate rows.
            c = database.rawQuery("SELECT DISTINCT * FROM " + table + " " + paramsSQL,null);
            while (c.moveToNext()) {
                Map<String,String> data = new HashMap<String,String>();

                // Only the requested keys are copied, as strings; a NULL column becomes "", so
                // keys {id, title} on a row (3, NULL) give {id=3, title=}.
                for (String key:keys) {
                    String value = c.getString(c.getColumnIndex(key));
                    if (value == null) {
                        value = "";
                    }
                    data.put(key,value);
                }

                dataList.add(data);
            }

            c.close();

            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("data",dataList);

            dataBaseResult.setCode(200).setMessage("success").setData(resultMap);
        }catch (Exception e){
            dataBaseResult.setCode(404).setMessage(e.getMessage());
        }finally {
            // Runs on both the success and the exception path, so every query reports one result;
            // a query with no rows still gets code 200 and an empty "data" list.
            resultCallback.onResult(dataBaseResult);
        }
    }

    @Override
    public void insertWithCallback(String table, ContentValues cvs, DataBaseCallback resultCallback) {
        DataBaseResult dataBaseResult = new DataBaseResult();

        try {
            // insert returns the new row id, or -1 when SQLite rejects the row without throwing;
            // both are reported with code 200.
            long id = database.insert(table, null, cvs);
            Map<String, Object> data = new HashMap<>();
            data.put("id", id);
            resultCallback.onResult(dataBaseResult.setCode(200).setData(data));
        } catch (Exception e) {
            dataBaseResult.setCode(404).setMessage(e.getMessage());
            resultCallback.onResult(dataBaseResult);
        }
    }

    @Override
    public void insert(String table, ContentValues cvs) {
        try {
            database.insert(table, null, cvs);
        } catch (Exception ignored) { }
    }

    @Override
    public void update(String table, ContentValues cvs, int id) {
        // Matches the row on its id column, with the int turned into the bind string by
        // IndexFormatter; unlike insert, any exception reaches the caller.
        database.update(table,cvs,"id = ?",new String[] {IndexFormatter.format("", id)});
    }
}
