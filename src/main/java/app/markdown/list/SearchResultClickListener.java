/*
 * A tap on a search hit posts a "textSearch" message carrying that hit's start and end as strings,
 * then closes the search activity. Everything it needs comes from the FastSwitchListener set as
 * the adapter's item click listener: its fragment and user fields are the start and end lists, and
 * fastPref is the activity.
 */
package app.markdown.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.view.TextSearchActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.sync.MessageBundle;
import app.ui.FastSwitchListener;

public final class SearchResultClickListener implements View.OnClickListener {
    public final HighlightAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        FastSwitchListener fastSwitchListener = (FastSwitchListener) adapter.itemClickListener;
        List starts = (List) fastSwitchListener.fragment;
        List ends = (List) fastSwitchListener.user;
        TextSearchActivity textSearchActivity = (TextSearchActivity) fastSwitchListener.fastPref;
        // position indexes the listener's lists rather than the adapter's, so both must hold the
        // hits in the same order.
        EventBus.getDefault().post(new MessageBundle("textSearch", "" + starts.get(position), "" + ends.get(position)));
        textSearchActivity.finish();
    }

    public SearchResultClickListener(HighlightAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
