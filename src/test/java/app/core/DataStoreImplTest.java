/*
 * Round-trips one row through DataStoreImpl: it inserts into "mark" with a callback, then queries
 * the row back by title, selecting two columns.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import com.fenvilia.lingxi.bean.DataBaseResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoreImplTest {

    @Test
    @SuppressWarnings("unchecked")
    public void insertedMarkIsQueriedBack() {
        // Statics are cleared here directly rather than through TestApp.start, so the store opens
        // a new database for this test's application.
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        DataStore store = new DataStoreImpl();
        store.open(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("title", "First");
        values.put("content", "Hello");
        DataBaseResult[] inserted = new DataBaseResult[1];
        store.insertWithCallback("mark", values, result -> inserted[0] = result);
        // The callback's result is read right after the call, so the test relies on
        // insertWithCallback calling back before it returns.
        assertEquals(200, inserted[0].getCode());

        DataBaseResult[] found = new DataBaseResult[1];
        store.query("mark", "where title = 'First'", new HashSet<>(Arrays.asList("title", "content")),
                result -> found[0] = result);
        // Query rows arrive as string maps in a list under the "data" key of the result's data
        // map.
        List<Map<String, String>> rows = (List<Map<String, String>>) found[0].getData().get("data");
        assertEquals(1, rows.size());
        assertEquals("Hello", rows.get(0).get("content"));
    }
}
