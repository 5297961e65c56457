package app.markdown.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.view.TextSearchActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.sync.MessageBundle;
import app.ui.FastSwitchListener;

/**
 * Sends the chosen search hit back to the editor and closes the search screen.
 */
public final class SearchResultClickListener implements View.OnClickListener {
    public final HighlightAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        HighlightAdapter highlightAdapter = adapter;
        RecyclerView.ViewHolder viewHolder = holder;
        int i = position;
        HighlightAdapter.OnItemClickListener onItemClickListener = highlightAdapter.itemClickListener;
        View view2 = viewHolder.itemView;
        // The click listener must be a FastSwitchListener whose fragment and user hold parallel
        // lists and whose fastPref is the TextSearchActivity; otherwise these casts fail.
        FastSwitchListener fastSwitchListener = (FastSwitchListener) onItemClickListener;
        List list = (List) fastSwitchListener.fragment;
        List list2 = (List) fastSwitchListener.user;
        TextSearchActivity textSearchActivity = (TextSearchActivity) fastSwitchListener.fastPref;
        int i2 = TextSearchActivity.DEFAULT_MODE;
        // position is fixed at bind time and indexes both lists; null entries are sent as "null".
        EventBus.getDefault().post(new MessageBundle("textSearch", "" + list.get(i), "" + list2.get(i)));
        // Finishes only after posting, so the event is already queued.
        textSearchActivity.finish();
    }

    public SearchResultClickListener(HighlightAdapter highlightAdapter, RecyclerView.ViewHolder viewHolder, int i) {
        this.adapter = highlightAdapter;
        this.holder = viewHolder;
        this.position = i;
    }
}
