/*
 * Home-screen widget that shows the text stored under "flag_block" in the private "libvSettings"
 * preferences. A tap on the flag view sends an update broadcast to this provider. onReceive turns
 * that broadcast into onUpdate for every instance, and each instance is then redrawn through
 * updateAppWidget. All instances and calls share one static RemoteViews, and each update
 * overwrites its text and click intent.
 */
package cn.lantatra.libv.desktop;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import cn.lantatra.libv.R;

/**
 * Implementation of App Widget functionality.
 */
public class FlagBlockWidget extends AppWidgetProvider {

    /**
     * Built once per process on first use and reused for every widget id, so each update must set
     * every field it relies on.
     */
    public static RemoteViews remoteViews;

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        if(remoteViews == null){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_flag_block);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);

        sharedPreferences.edit();
        // A missing key yields "", so the widget then shows empty text.
        String text = sharedPreferences.getString("flag_block","");
        if (text==null){
            text = "";
        }

        // Named for this provider, as a manifest receiver gets no implicit broadcast from Android 8
        // on.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, FlagBlockWidget.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, 100);
        // Request code 0 and the same target class give the same PendingIntent on every update, so
        // repeated updates do not add new ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // A tap on the flag view sends the broadcast that onReceive handles by refreshing all
        // instances.
        remoteViews.setOnClickPendingIntent(R.id.flag_block, pendingIntent);

        remoteViews.setTextViewText(R.id.appwidget_text,text);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onReceive(Context context,  Intent intent) {
        super.onReceive(context, intent);

        // On any update action, the ids are taken from the manager for this provider and not from
        // the intent extras. A tap therefore refreshes every placed instance.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, FlagBlockWidget.class)));
        }

    }



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id is redrawn in turn. An empty array does nothing.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
