/*
 * Shows a saved text on a home-screen widget and refreshes it on demand. onUpdate reads
 * "flag_block" from the "libvSettings" preferences and writes it into one RemoteViews held in a
 * static field. It also wires the button to an update broadcast aimed at this provider. onReceive
 * answers that broadcast by looking up every placed instance and calling onUpdate for all of them.
 */
package com.fenvilia.lingxi.desktop;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.fenvilia.lingxi.R;

/**
 * Implementation of App Widget functionality.
 */
public class FlagBlockWidget extends AppWidgetProvider {

    /**
     * Built once per process and reused for every widget id and every update; each pass sets both
     * the click intent and the text again before pushing it.
     */
    public static RemoteViews views;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The parent also calls onUpdate for an update broadcast whose extras hold an int array of
        // ids; the branch below refreshes every instance whatever the extras hold.
        super.onReceive(context, intent);
        // 判断是否为新的AppWidget更新行为
        if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())){

            // 构造AppWidgetManager参数
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, FlagBlockWidget.class);
            // Empty when no instance is placed, so onUpdate then does nothing.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

            // 更新所有部件
            onUpdate(context, appWidgetManager, appWidgetIds);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 循环创建每一个id所表示的widget
        for(int appWidgetId : appWidgetIds) {

            if(views == null) {
                views = new RemoteViews(context.getPackageName(),
                        R.layout.flag_widget);
            }

            // Read inside the loop, so each instance gets the value saved at that moment; a
            // missing key yields an empty text.
            SharedPreferences widgetData = context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            widgetData.edit();
            String textVal = widgetData.getString("flag_block", "");

            if (textVal == null){
                textVal = "";
            }

            // 设置按钮的点击事件
            // Named for this provider, as a manifest receiver gets no implicit broadcast from
            // Android 8 on.
            Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, FlagBlockWidget.class);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, 100);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, 0);
            // A tap sends the update broadcast back to onReceive, which re-reads the text for all
            // instances.
            views.setOnClickPendingIntent(R.id.flagBlockButton1, pendingIntent);

            views.setTextViewText(R.id.widget_content, textVal);

            // 更新App窗口部件
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
