/*
 * Supplies the rows of a home-screen collection widget from the public items list. The host asks
 * for getCount, then for getViewAt at each position from 0 to count - 1. Nothing in this class
 * adds to items, and onDataSetChanged does nothing, so the rows show whatever items holds when the
 * host asks. Row text depends on the v4, v5 and v3 fields of each MarkDate.
 */
package cn.lantatra.libv.desktop;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.lantatra.libv.R;
import com.fenvilia.lingxi.bean.MarkDate;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{
    //ListView的每一项所需要的数据，用于给ListView设置数据
    public List<MarkDate> items = new ArrayList<>();
    //上下文
    public final Context context;



    public ListRemoteViewsFactory(Context context) {
        this.context = context;

    }

    @Override
    public void onCreate() {


    }


    // 当调用notifyAppWidgetViewDataChanged方法时，触发这个方法
    @Override
    public void onDataSetChanged() {


    }

    /**
     * Empties the list when the host releases the factory, so a later getCount returns 0.
     */
    @Override
    public void onDestroy() {
        items.clear();
    }

    //RemoteViewsFactory需要的数据项个数
    @Override
    public int getCount() {
        return items.size();
    }

    //这里将远程服务加载到RemoteViewsFactory中的listView的每一项视图中
    //position即为item项的位置
    @Override
    public RemoteViews getViewAt(final int position) {

        Logger.log("更新item");

        // An out-of-range position, such as 3 on a list of three items, returns null and no row
        // view.
        if (position < 0 || position >= items.size())
            return null;

        // content stays empty unless v4 equals "0", so such rows show blank text.
        StringBuilder content = new StringBuilder();
        {
            if (items.get(position).getV4().contentEquals("0")){
                // v5 is compared to the literal text "null", not to a null reference. On a match
                // the row is the sparkle prefix followed by v3.
                if (items.get(position).getV5().contentEquals("null")){
                    content.append("✨ ");
                    content.append(items.get(position).getV3());
                }else{
                    content.append("\uD83D\uDC49 ");
                    // v5 must have at least five characters. Everything from index 5 on is kept,
                    // so "abcdefgh" becomes "fgh", followed by a space and v3.
                    content.append(items.get(position).getV5().substring(5));
                    content.append(" ");
                    content.append(items.get(position).getV3());
                }

            }
        }
        //获取item视图，并设置TextView显示的内容，类似于Adapter的作用
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.smaliv_item);

        // The row layout is inflated fresh for each position, and its text is the string built
        // above.
        rv.setTextViewText(R.id.task_content, content.toString());
        //设置item的点击事件所用的Intent
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        // The fill-in intent carries the row text under "content". The host merges it into the
        // list's pending-intent template when the row is tapped.
        intent.putExtra("content",content.toString());
        rv.setOnClickFillInIntent(R.id.task_content, intent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single smaliv_item layout.
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


}
