package com.fenvilia.lingxi.desktop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.util.List;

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
        // Static fields can outlive a single test, so they are nulled here to make each test open
        // the database and build its views afresh.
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
        // commit() writes synchronously, so "flag_block" is already in place when createWidget
        // builds the widget.
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putString("flag_block", "Finish chapter 3").commit();
        int id = widgets.createWidget(FlagBlockWidget.class, R.layout.flag_widget);
        TextView text = widgets.getViewFor(id).findViewById(R.id.widget_content);
        assertEquals("Finish chapter 3", text.getText().toString());
    }

    @Test
    public void widgetButtonsBroadcastToTheirOwnProvider() {
        // setUp resets only the first set of providers, so the statics of the providers in the
        // other package are cleared here.
        cn.lantatra.libv.desktop.FlagBlockWidget.remoteViews = null;
        cn.lantatra.libv.desktop.TodoWidget.remoteViews = null;
        cn.lantatra.libv.desktop.TodoWidget.presenter = null;
        List<Class<? extends AppWidgetProvider>> providers = List.of(FlagBlockWidget.class, TodoWidget.class,
                cn.lantatra.libv.desktop.FlagBlockWidget.class, cn.lantatra.libv.desktop.TodoWidget.class);
        int[] layouts = {R.layout.flag_widget, R.layout.todo_widget, R.layout.widget_layout_flag_block, R.layout.widget_todo_main};
        // Index i pairs a provider, its layout and its clickable view, so the four arrays must
        // stay in the same order.
        int[] buttons = {R.id.flagBlockButton1, R.id.newNote, R.id.flag_block, R.id.imageview};
        for (int i = 0; i < providers.size(); i++) {
            int id = widgets.createWidget(providers.get(i), layouts[i]);
            widgets.getViewFor(id).findViewById(buttons[i]).performClick();
            // The last broadcast after the click must name the provider itself, so a button wired
            // to another provider's class fails here.
            List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
            assertEquals(providers.get(i).getName(), sent.get(sent.size() - 1).getComponent().getClassName());
        }
    }

    @Test
    public void todoWidgetListsTheUnfinishedTodos() {
        SQLiteDatabase db = new MarkDatabaseHelper(app).getWritableDatabase();
        db.delete("todo", null, null);
        // Only the two rows with isFinish "0" should be listed: the first has a full date and
        // time, and the third has a null time.
        db.insert("todo", null, todo("Buy ink", "2999-12-15 09:00", "0"));
        db.insert("todo", null, todo("Done already", "2026-12-14 08:00", "1"));
        db.insert("todo", null, todo("Call editor", null, "0"));

        widgets.createWidget(TodoWidget.class, R.layout.todo_widget);
        // The static factory is filled while the widget is created; the factory below comes from a
        // separately set-up service and must agree with it.
        assertEquals(2, TodoRemoteViewsService.factory.getCount());

        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(TodoRemoteViewsService.class).onGetViewFactory(new Intent());
        assertEquals(2, factory.getCount());
        // The dated row is at position 1 and the undated row at position 0, and the year is
        // dropped from the shown text, so "2999-12-15 09:00" appears as "12-15 09:00".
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
        // RemoteViews.apply inflates the row into a real View under a throwaway parent, so the
        // draw_date text can be read.
        View row = factory.getViewAt(position).apply(app, new FrameLayout(app));
        return ((TextView) row.findViewById(R.id.draw_date)).getText().toString();
    }
}
