// Stand-in for WuXiaolong's PullLoadMoreRecyclerView (com.wuxiaolong.pullloadmorerecyclerview),
// which no registry serves here: a RecyclerView in a SwipeRefreshLayout, with only the members
// MarkFragment and MarkListFragment call. Pulling down asks for a refresh; scrolling to the end
// asks for the next page.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Unlike the library, whose view is a LinearLayout holding a SwipeRefreshLayout and the list, this
 * stub is itself the SwipeRefreshLayout.
 */
public class PullLoadMoreRecyclerView extends SwipeRefreshLayout {
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && listener != null && !loadingMore && !isRefreshing() && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    // No loading footer appears here, unlike the library, which shows one below
                    // the list while more items load.
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load-more, so the next one can start. */
    public void setPullLoadMoreCompleted() {
        setRefreshing(false);
        loadingMore = false;
    }
}
