package com.fenvilia.lingxi.desktop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.fenvilia.lingxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.sync.MarkDatabaseHelper;
import model.SqliteDataModel;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Context app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        SqliteDataModel.dbHelper = null;
        SqliteDataModel.db = null;
        TodoWidget.dataHelper = null;
        TodoWidget.views = null;
        TodoRemoteViewsService.dataHelper = null;
        TodoRemoteViewsService.factory = null;
        FlagBlockWidget.views = null;
    }

    @Test
    public void flagBlockWidgetShowsTheStoredText() {
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putString("flag_block", "Finish chapter 3").commit();
        int id = widgets.createWidget(FlagBlockWidget.class, R.layout.flag_widget);
        TextView text = widgets.getViewFor(id).findViewById(R.id.widget_content);
        assertEquals("Finish chapter 3", text.getText().toString());
    }

    @Test
    public void todoWidgetListsTheUnfinishedTodos() {
        SQLiteDatabase db = new MarkDatabaseHelper(app).getWritableDatabase();
        db.delete("todo", null, null);
        db.insert("todo", null, todo("Buy ink", "2999-12-15 09:00", "0"));
        db.insert("todo", null, todo("Done already", "2026-12-14 08:00", "1"));
        db.insert("todo", null, todo("Call editor", null, "0"));

        widgets.createWidget(TodoWidget.class, R.layout.todo_widget);
        assertEquals(2, TodoRemoteViewsService.factory.getCount());

        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(TodoRemoteViewsService.class).onGetViewFactory(new Intent());
        assertEquals(2, factory.getCount());
        assertEquals("👉 12-15 09:00 Buy ink", rowText(factory, 1));
        assertEquals("✨ Call editor", rowText(factory, 0));
    }

    private static ContentValues todo(String content, String time, String isFinish) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("time", time);
        values.put("isFinish", isFinish);
        return values;
    }

    private String rowText(RemoteViewsService.RemoteViewsFactory factory, int position) {
        View row = factory.getViewAt(position).apply(app, new FrameLayout(app));
        return ((TextView) row.findViewById(R.id.draw_date)).getText().toString();
    }
}
