/*
 * Supplies the rows of a home-screen collection widget from a list of note records. setItems
 * stores the list and drops records whose getV4 is 1. getViewAt turns each remaining record into a
 * text row, with a click fill-in intent carrying the same text. onDataSetChanged does nothing, so
 * the list changes only through setItems.
 */
package app.widget2;

import app.text.TextBuilder;

import app.util.Logger;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkDate;

import java.util.ArrayList;
import java.util.List;

public class MarkRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public List<MarkDate> items = new ArrayList<>();

    public MarkRemoteViewsFactory(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is stored and pruned in place, so removals also show in the caller's list;
     * walking from the end keeps the indexes still to be checked valid after each remove.
     */
    public void setItems(List<MarkDate> items) {
        this.items = items;
        int i = items.size();
        // Pre-decrement visits the last index first; for example, size 3 gives i = 2, 1, 0 in
        // turn.
        while (--i >= 0) {
            if (this.items.get(i).getV4().contentEquals("1")) {
                this.items.remove(i);
            }
        }
        Logger.log(TextBuilder.of("size:").append(this.items.size()).toString(), "s");
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // 数据源更新时调用
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Logger.log("更新item", "s");
        if (position < 0 || position >= items.size()) {
            return null;
        }

        StringBuilder text = new StringBuilder();
        // Only a getV4 of 0 produces text; any other remaining value gives an empty row. A getV5
        // of the literal text null gets a sparkle prefix; otherwise getV5 from index 5 on comes
        // before getV3, so 12345abc shows abc.
        if (items.get(position).getV4().contentEquals("0")) {
            if (items.get(position).getV5().contentEquals("null")) {
                text.append("✨ ").append(items.get(position).getV3());
            } else {
                text.append("👉 ").append(items.get(position).getV5().substring(5)).append(" ").append(items.get(position).getV3());
            }
        }
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.draw_search_item_list);
        row.setTextViewText(R.id.draw_date, text.toString()); // 显示内容

        // 点击时填充的Intent
        Intent fillInIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // 将条目内容通过Intent传递

        fillInIntent.putExtra("content", text.toString());
        row.setOnClickFillInIntent(R.id.draw_date, fillInIntent);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Empties the same list object that setItems received.
        items.clear();
    }
}
