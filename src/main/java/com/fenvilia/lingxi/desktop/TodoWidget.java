package com.fenvilia.lingxi.desktop;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkDate;

import java.util.Collections;
import java.util.List;

import app.markdown.list.MarkComparator;
import app.widget2.MarkRemoteViewsFactory;

import app.core.Tracker;
import model.SqliteDataModel;

import app.ui.MarkDateListener;

/**
 * Implementation of App Widget functionality.
 */
public class TodoWidget extends AppWidgetProvider implements MarkDateListener {

    /**
     * Separate from the service's Tracker; it is built with the first provider instance and reused
     * by later broadcasts.
     */
    public static Tracker dataHelper;
    public static RemoteViews views;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The parent may already call onUpdate for this broadcast when its extras hold an int
        // array of ids.
        super.onReceive(context, intent);

        // 判断是否为新的AppWidget更新行为
        if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())){

            // 构造AppWidgetManager参数
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, TodoWidget.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

            // 更新所有部件
            onUpdate(context, appWidgetManager, appWidgetIds);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Made only once per process; init gets the context of the broadcast that first needed it.
        if(dataHelper == null){
            dataHelper = new SqliteDataModel(this);
            dataHelper.init(context);
        }

        // 循环创建每一个id所表示的widget
        for(int appWidgetId : appWidgetIds) {

            if(views == null) {
                views = new RemoteViews(context.getPackageName(),
                        R.layout.todo_widget);
            }

            // The service's factory receives the items below, so it must exist first.
            if (TodoRemoteViewsService.factory == null) TodoRemoteViewsService.factory = new MarkRemoteViewsFactory(context.getApplicationContext());
            // Runs once per widget id: with three instances the query runs three times, and each
            // result replaces the factory's items.
            dataHelper.queryAll("todo", 0);

            Intent intent = new Intent(context, TodoRemoteViewsService.class);
            // The list's rows come from the factory that the service returns for this explicit
            // intent.
            views.setRemoteAdapter(R.id.widget_content, intent);

            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
            // Makes the list ask its factory for data again, which picks up the items set by
            // onQueryResult.
            mAppWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,R.id.widget_content);

            // 设置按钮的点击事件
            // Named for this provider, as a manifest receiver gets no implicit broadcast from
            // Android 8 on; this also keeps its pending intent apart from the flag widget's, which
            // has the same action and request code 0.
            Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, TodoWidget.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, 0);
            views.setOnClickPendingIntent(R.id.newNote, pendingIntent);

            // 更新App窗口部件
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onSpecialQueryResult(List<MarkDate> dates, int index) {

    }

    @Override
    public void onQueryResult(List<MarkDate> dates, int index) {
        Collections.sort(dates, MarkComparator.BY_WIDGET_DATE);
        // Needs the factory created in onUpdate or by the service; the list has already been
        // sorted in place.
        TodoRemoteViewsService.factory.setItems(dates);
    }

    @Override
    public void onWriteResult(boolean added, String orderFragment, String tag, int index) {

    }
}
