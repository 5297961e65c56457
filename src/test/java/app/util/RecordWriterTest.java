/*
 * Checks that a mark written through RecordWriter.insertMark can be changed through
 * RecordWriter.updateMark and read back through the store's query. The insert callback supplies
 * the new row's id, the update targets that id, and the query's rows are compared column by
 * column.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.fenvilia.lingxi.bean.DataBaseResult;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.DataStore;
import app.core.DataStoreImpl;

@RunWith(RobolectricTestRunner.class)
public class RecordWriterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void markIsInsertedThenUpdated() {
        // Clearing both static fields makes open build a fresh helper and database for this run,
        // not one left by an earlier test.
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        DataStore store = new DataStoreImpl();
        store.open(RuntimeEnvironment.getApplication());
        // The callback is a lambda, so the result is passed out through a one-element array.
        DataBaseResult[] inserted = new DataBaseResult[1];
        RecordWriter.insertMark(store, result -> inserted[0] = result, "Title", "Book", "Text",
                "2024-01-01 10:00:00", "undefined", 0, "Chapter", 1, 7);
        // The insert reports the new id as a Long; it is narrowed to int for the update and the
        // where clause.
        int id = ((Long) inserted[0].getData().get("id")).intValue();

        // A null callback is passed because only the stored row is checked, and the final -1
        // arguments must leave the rank stored at insert time, 7, in place.
        RecordWriter.updateMark(store, null, id, "Title 2", "Text 2", "Book", "2024-01-02 10:00:00", "undefined", 1,
                "Chapter", -1, -1);

        DataBaseResult[] found = new DataBaseResult[1];
        store.query("mark", "where id = " + id, RecordWriter.queryOptions(), result -> found[0] = result);
        List<Map<String, String>> rows = (List<Map<String, String>>) found[0].getData().get("data");
        assertEquals(1, rows.size());
        Map<String, String> row = rows.get(0);
        assertEquals("Title 2", row.get("title"));
        assertEquals("Text 2", row.get("content"));
        assertEquals("1", row.get("isOnline"));
        assertEquals("1", row.get("mode"));
        assertEquals("7", row.get("rank"));
    }
}
