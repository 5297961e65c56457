/*
 * Lets the user drag chapters up and down in BookChapterListFragment's list, with swiping turned
 * off. onMove accepts every move, so the work is done in onMoved. There the dragged entry is moved
 * within the adapter's characters list and the adapter is notified. Then every entry is renumbered
 * so the numbers count down from the list size, and one "UPDATE_SWAP" PageRecord is posted per
 * entry.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.markdown.list.MarkCharacterAdapter;
import app.sync.PageRecord;

import com.fenvilia.lingxi.bean.MarkCharacter;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class ChapterDragCallback extends ItemTouchHelper.Callback {

    public final BookChapterListFragment owner;

    public ChapterDragCallback(BookChapterListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only up and down drags are allowed. The swipe flags are 0, so onSwiped is never given
        // anything to handle.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true for every pair lets ItemTouchHelper go on to call onMoved for each step
        // of the drag.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                        @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // The positions are taken from the view holders' adapter positions, not from the fromPos
        // and toPos arguments.
        final int fromPosition = viewHolder.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        MarkCharacterAdapter adapter = owner.characterAdapter;
        MarkCharacter targetItem = adapter.characters.get(fromPosition);
        // Adjacent swaps carry the entry step by step. Moving from 4 to 1 swaps (4,3), (3,2) and
        // (2,1), so entries 1 to 3 shift down by one and the saved item is written again at 1.
        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.characters, i, i - 1);
            }
            adapter.characters.set(toPosition, targetItem);
        } else if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.characters, i, i + 1);
            }
            adapter.characters.set(toPosition, targetItem);
        } else {
            // With equal positions an index is swapped with itself, so the list is unchanged.
            Collections.swap(adapter.characters, fromPosition, toPosition);
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        // renumber every chapter from the bottom up and publish the new order
        for (int i = 0; i < adapter.characters.size(); i++) {
            // The number is the list size minus the index. In a list of 5 the top entry gets "5"
            // and the last gets "1", and each message pairs that number with the entry's content.
            EventBus.getDefault().post(
                new PageRecord(
                    "UPDATE_SWAP",
                    "chapter",
                    new StringBuilder("").append(adapter.characters.size() - i).toString(),
                    adapter.characters.get(i).getContent()));
            // The entry is replaced with a new MarkCharacter that keeps its chara and content but
            // carries the new number.
            MarkCharacter newItem = new MarkCharacter(
                    adapter.characters.get(i).getChara(),
                    new StringBuilder("").append(adapter.characters.size() - i).toString(),
                    adapter.characters.get(i).getContent());
            adapter.characters.set(i, newItem);
        }
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }
}
