package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;
import com.fenvilia.lingxi.widget.MiaDEditView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.core.DataStoreImpl;
import app.data.DialogHelper;
import app.util.RecordWriter;
import model.SqliteDataModel;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LibvUser.application = app;
        DialogHelper.application = app;
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        SqliteDataModel.dbHelper = null;
        SqliteDataModel.db = null;
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true)
                .putString("currentBook", "Novel").putString("currentChara", "Part one").commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private String[] row(String sql, String... args) {
        try (Cursor c = DataStoreImpl.database.rawQuery(sql, args)) {
            if (!c.moveToFirst()) {
                return null;
            }
            String[] r = new String[c.getColumnCount()];
            for (int i = 0; i < r.length; i++) {
                r[i] = c.getString(i);
            }
            return r;
        }
    }

    @Test
    public void wordCountNewNoteReopenedNoteAndLongNote() throws Exception {
        new DataStoreImpl().open(app);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Old note", "Novel", "the lighthouse at dusk",
                "2024-01-01 10:00:00", "undefined", 0, "Part one", 1, 0);
        MainActivity activity = start();
        EditText title = activity.findViewById(R.id.title_input);
        MiaDEditView content = activity.findViewById(R.id.content_input);

        // A note tapped in the list opens in the editor.
        PullLoadMoreRecyclerView pull = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView list = pull.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        idle();
        assertEquals("Old note", title.getText().toString());
        assertEquals("the lighthouse at dusk", content.getText().toString());

        // The word count follows the text.
        content.setText("one two 三");
        idle();
        assertEquals(3, activity.wordCount);

        // The fab starts a new note.
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("", title.getText().toString());
        assertEquals("", content.getText().toString());
        title.setText("Second");
        content.setText("a new body");
        idle();
        assertEquals("a new body", row("select content from mark where title = 'Second'")[0]);
        assertEquals("one two 三", row("select content from mark where title = 'Old note'")[0]);

        // A note over the length limit goes to an .md file; the row keeps its start and the path.
        activity.findViewById(R.id.fab).performClick();
        idle();
        StringBuilder longText = new StringBuilder();
        while (longText.length() <= 500000) {
            longText.append("word ");
        }
        title.setText("Long");
        content.setText(longText.toString());
        idle();
        Thread.sleep(500);
        idle();
        String[] r = row("select content, onlineId, isOnline from mark where title = 'Long'");
        assertEquals(longText.substring(0, 500), r[0]);
        assertEquals("-1", r[2]);
        assertTrue(r[1].endsWith(".md"));
        assertEquals(longText.toString(), new String(Files.readAllBytes(new File(r[1]).toPath()), "UTF-8"));
    }
}
