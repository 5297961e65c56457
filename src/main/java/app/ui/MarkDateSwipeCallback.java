/*
 * Drag handler for the date list: rows can be dragged in all four directions, the held row is
 * tinted while dragged, and its background goes back to transparent when released. On a drop,
 * onMoved moves the MarkDate within the adapter's list and notifies the adapter. It then posts one
 * SwapBar ItemRecord per row, carrying the row's four fields and its new rank.
 */
package app.ui;

import app.text.TextBuilder;

import app.util.Logger;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.core.internal.view.SupportMenu;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.bean.MarkDate;

import java.util.Collections;

import app.markdown.list.MarkDateAdapter;

import app.sync.ItemRecord;

import org.greenrobot.eventbus.EventBus;

public final class MarkDateSwipeCallback extends ItemTouchHelper.Callback {
    public final BarListFragment dateFragment;

    public MarkDateSwipeCallback(BarListFragment fragment) {
        this.dateFragment = fragment;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Logger.checkNotNullParameter(recyclerView, "recyclerView");
        Logger.checkNotNullParameter(viewHolder, "viewHolder");
        super.clearView(recyclerView, viewHolder);
        // Runs when the drag ends and undoes the background set in onSelectedChanged.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Logger.checkNotNullParameter(recyclerView, "recyclerView");
        Logger.checkNotNullParameter(viewHolder, "viewHolder");
        // Items can be dragged in any direction. Swipe flags are 0, so swiping is disabled.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
   public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, int fromPos,
            RecyclerView.ViewHolder targetHolder, int toPos, int x, int y) {
        Logger.checkNotNullParameter(recyclerView, "recyclerView");
        // Positions are read from the holders, and the dragged item is saved before the list
        // changes.
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();

        MarkDateAdapter adapter = this.dateFragment.markAdapter;
        Logger.checkNotNull(adapter);
        MarkDate temp = adapter.dates.get(fromPosition);

        // Bubbles the item with adjacent swaps so the rows in between keep their order: moving
        // from 0 to 2 in [A,B,C] gives [B,C,A].
        if (fromPosition > toPosition) {
            int current = fromPosition;
            while (current > toPosition) {
                Collections.swap(adapter.dates, current, current - 1);
                current--;
            }
            adapter.dates.set(toPosition, temp);
        } else if (fromPosition < toPosition) {
            int current = fromPosition;
            while (current < toPosition) {
                Collections.swap(adapter.dates, current, current + 1);
                current++;
            }
            adapter.dates.set(toPosition, temp);
        } else {
            Collections.swap(adapter.dates, fromPosition, toPosition);
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        int index = 0;
      
        // Every row is posted with rank size minus index, so in a list of 3 the rows get 3, 2 and
        // 1 and the first row has the highest rank.
        while (index < adapter.dates.size()) {
            EventBus.getDefault().post(new ItemRecord("SwapBar",
                    adapter.dates.get(index).getVi1(),
                    adapter.dates.get(index).getV3(),
                    adapter.dates.get(index).getV2(),
                    adapter.dates.get(index).getV4(),
                    TextBuilder.of("").append(adapter.dates.size() - index).toString()));
            index++;
        }
        super.onMoved(recyclerView, srcHolder, fromPos, targetHolder, toPos, x, y);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any state but idle means a drag is active; the dragged row gets the CATEGORY_MASK
        // background. clearView resets it to transparent.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            View view = viewHolder.itemView;
            view.setBackgroundColor(SupportMenu.CATEGORY_MASK);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Logger.checkNotNullParameter(viewHolder, "viewHolder");
        // Builds a text from the swipe direction and the row's visible rectangle; nothing else
        // happens on a swipe.
        Rect rect = new Rect();
        viewHolder.itemView.getLocalVisibleRect(rect);
        StringBuilder sb = new StringBuilder();
        sb.append("==============on swiped  direction=");
        sb.append(direction);
        sb.append("  ");
        sb.append(rect);
        String string = sb.toString();
        Logger.checkNotNullParameter(string, "s");
    }

    /**
     * Returning true accepts every target row, so onMoved runs for each row the drag crosses.
     */
    @Override 
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Logger.checkNotNullParameter(recyclerView, "recyclerView");
        return true;
    }
}
