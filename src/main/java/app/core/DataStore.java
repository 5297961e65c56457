/*
 * Table storage contract: open it once with a Context, then query, insert or update rows by id,
 * with query and callback inserts reporting through DataBaseCallback.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;

import java.util.Set;

public interface DataStore {
    void open(Context context);

    void query(String table,String paramsSQL,Set<String> keys,DataBaseCallback resultCallback);
    void insertWithCallback(String table, ContentValues cvs,DataBaseCallback resultCallback);
    void insert(String table, ContentValues cvs);
    void update(String table, ContentValues cvs, int id);
}
