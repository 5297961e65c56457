/*
 * RecyclerView decoration that adds a fixed gap under each item, the last one included.
 */
package app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that leaves a gap of the given size in px below every item of the list.
 */
public class AnalyticsFactory extends RecyclerView.ItemDecoration {
    public final int space;

    public AnalyticsFactory(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only bottom is set, so the other sides stay at the zero RecyclerView gives them. A space
        // of 16 adds 16 px under each row.
        outRect.bottom = space;
    }
}
