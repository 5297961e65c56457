/*
 * Tests of SqliteDataModel against the Robolectric application's database. Each test clears the
 * static dbHelper and db so init sets them up again instead of reusing a connection from another
 * test. It then inserts rows directly through SqliteDataModel.db, calls the model and checks
 * either the listener callbacks or the stored rows. Query results come back through
 * MarkDateListener together with the position passed in.
 */
package model;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import org.robolectric.RuntimeEnvironment;

import com.fenvilia.lingxi.bean.MarkDate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Tracker;
import app.ui.MarkDateListener;

@RunWith(RobolectricTestRunner.class)
public class SqliteDataModelTest {

    @Test
    public void barQueryIsSpecialAndMarkQueryIsPlain() {
        SqliteDataModel.dbHelper = null;
        SqliteDataModel.db = null;
        List<String> calls = new ArrayList<>();
        Tracker model = new SqliteDataModel(new MarkDateListener() {
            @Override
            public void onSpecialQueryResult(List<MarkDate> items, int position) {
                // getV3 of the first item is the row's content in both results: "- " for bar and
                // "Hello" for mark.
                calls.add("added " + position + " " + items.get(0).getV3());
            }

            @Override
            public void onQueryResult(List<MarkDate> items, int position) {
                calls.add("removed " + position + " " + items.get(0).getV3());
            }

            @Override
            public void onWriteResult(boolean exists, String content, String tag, int position) {
                calls.add("changed " + tag);
            }
        });
        model.init(RuntimeEnvironment.getApplication());
        ContentValues bar = new ContentValues();
        bar.put("content", "- ");
        bar.put("title", "List");
        bar.put("time", "1");
        bar.put("tag", "md");
        SqliteDataModel.db.insert("bar", null, bar);
        ContentValues mark = new ContentValues();
        mark.put("title", "Note");
        mark.put("content", "Hello");
        SqliteDataModel.db.insert("mark", null, mark);

        // queryAll on bar must answer through onSpecialQueryResult and queryWhere on mark through
        // onQueryResult, each echoing its position, 444 or 93; the added and removed labels only
        // name which callback ran.
        model.queryAll("bar", 444);
        model.queryWhere("mark", "title", "Note", 93);

        assertEquals("added 444 - ", calls.get(0));
        assertEquals("removed 93 Hello", calls.get(1));
    }

    @Test
    public void twoFieldUpdatesSelectTheRowByWhereColumn() {
        SqliteDataModel.dbHelper = null;
        SqliteDataModel.db = null;
        Tracker model = new SqliteDataModel(new MarkDateListener() {
            @Override
            public void onSpecialQueryResult(List<MarkDate> items, int position) {}

            @Override
            public void onQueryResult(List<MarkDate> items, int position) {}

            @Override
            public void onWriteResult(boolean exists, String content, String tag, int position) {}
        });
        model.init(RuntimeEnvironment.getApplication());
        SqliteDataModel.db.execSQL("INSERT INTO chapter (tag, chapter, content) VALUES ('Novel', 'Part one', 'Draft')");
        SqliteDataModel.db.execSQL("INSERT INTO book (content, pir, tag) VALUES ('Novel', '1', 'N')");

        // Arguments are two set-column/value pairs followed by two where-column/value pairs:
        // content and chapter both become "Part two" in the row where chapter is "Part one" and
        // tag is "Novel".
        model.updateChapterTwoColumnsWhereBoth("content", "Part two", "chapter", "Part two", "chapter", "Part one", "tag", "Novel");
        // Sets content to Saga and pir to 2 in the book row where pir is 1.
        model.updateBookTwoColumns("content", "Saga", "pir", "2", "pir", "1");

        // Both rows are read back by their unchanged tag, so the checks do not depend on the
        // columns that were updated.
        assertEquals("Part two", DatabaseUtils.stringForQuery(SqliteDataModel.db, "SELECT content FROM chapter WHERE tag = 'Novel'", null));
        assertEquals("Saga", DatabaseUtils.stringForQuery(SqliteDataModel.db, "SELECT content FROM book WHERE tag = 'N'", null));
    }
}
