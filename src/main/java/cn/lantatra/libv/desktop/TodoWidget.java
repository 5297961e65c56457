package cn.lantatra.libv.desktop;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.lantatra.libv.R;
import cn.lantatra.libv.presenter.DefaultMarkDataPresenter;
import com.fenvilia.lingxi.bean.MarkDate;

import java.util.List;

import app.ui.MarkDateListener;
import model.SqliteDataModel;

public class TodoWidget extends AppWidgetProvider implements MarkDateListener {

    /**
     * Created once per process and reused for all ids.
     */
    public static RemoteViews remoteViews;
    /**
     * Set in onUpdate on first use. The provider instance that first runs onUpdate stays its
     * listener.
     */
    public static SqliteDataModel presenter;


    /**
     * Requires presenter to be set, which onUpdate does first. Calling this before any onUpdate
     * throws a NullPointerException at the query.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId){

        if(remoteViews == null){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_todo_main);
        }

        presenter.queryAll("todo",0);

        Intent adapterIntent = new Intent(context, TodoRemoteViewsService.class);
        // Binds the list view to the service, which builds a ListRemoteViewsFactory for the rows.
        remoteViews.setRemoteAdapter(R.id.appwidget_text, adapterIntent);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        // Asks the host to call the factory's onDataSetChanged and reload the rows for this id.
        mgr.notifyAppWidgetViewDataChanged(appWidgetId, R.id.appwidget_text);

        // Named for this provider, as a manifest receiver gets no implicit broadcast from Android 8
        // on.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, TodoWidget.class);
        // Request code 0 gives the same PendingIntent on every update.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // A tap on the image sends the update broadcast, which onReceive turns into a refresh of
        // every instance.
        remoteViews.setOnClickPendingIntent(R.id.imageview, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

    };


    @Override
    public void onReceive(Context context,  Intent intent) {
        super.onReceive(context, intent);

        // The ids come from the manager for this provider, not from the intent, so a tap refreshes
        // all placed instances.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, TodoWidget.class)));
        }

    }



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        if (presenter == null){
            presenter = new DefaultMarkDataPresenter(this);
            presenter.init(context);
        }

        // An empty id array creates the presenter but redraws nothing.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onSpecialQueryResult(List<MarkDate> dates, int index) {}

    @Override
    public void onQueryResult(List<MarkDate> dates, int index) {}

    @Override
    public void onWriteResult(boolean added, String orderFragment, String tag, int index) {}
}
