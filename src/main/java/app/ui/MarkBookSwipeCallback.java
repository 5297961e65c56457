/*
 * Lets the user reorder the book list by dragging rows up or down, with swiping disabled. When a
 * row is dropped onto another, onMoved moves it in the adapter's list and notifies the adapter. It
 * then renumbers every book by its new place and posts one UPDATE_SWAP event per book on the
 * EventBus.
 */
package app.ui;

import app.text.TextBuilder;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.bean.MarkBook;

import java.util.Collections;

import app.markdown.list.BookAdapter;

import app.sync.MessageBundle;

import org.greenrobot.eventbus.EventBus;

public class MarkBookSwipeCallback extends ItemTouchHelper.Callback {
    public final BookChapterListFragment bookFragment;
    public MarkBookSwipeCallback(BookChapterListFragment fragment) {
        this.bookFragment = fragment;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP 
        | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Accepting every target lets ItemTouchHelper call onMoved for each row the drag passes over.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder drag, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        int fromPosition = drag.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        BookAdapter adapter = this.bookFragment.bookAdapter;
        MarkBook temp = adapter.books.get(fromPosition);

        // Adjacent swaps carry the dragged item to its target and shift the rows in between by one
        // place: moving from 3 to 1 in [A,B,C,D] swaps 3 and 2, then 2 and 1, giving [A,D,B,C].
        if (fromPosition > toPosition) {
            int current = fromPosition;
            while (current > toPosition) {
                Collections.swap(adapter.books, current, current - 1);
                current--;
            }
            adapter.books.set(toPosition, temp);
        } else if (fromPosition < toPosition) {
            int current = fromPosition;
            while (current < toPosition) {
                Collections.swap(adapter.books, current, current + 1);
                current++;
            }
            adapter.books.set(toPosition, temp);
        } else {
            Collections.swap(adapter.books, fromPosition, toPosition);
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        int index = 0;
  
        // Priority is size minus index, so the top row gets the largest value: with 4 books the
        // rows get 4, 3, 2 and 1.
        while (index < adapter.books.size()) {
            MarkBook book = adapter.books.get(index);
           
                
                // Every book is reported, not only the moved ones, so listeners receive the full
                // new order.
                EventBus.getDefault().post(new MessageBundle("UPDATE_SWAP",
                adapter.books.get(index).getContent(),
                 "book",
                  book.getContent(),
                 TextBuilder.of("").append(adapter.books.size() - index).toString()));
                // The row keeps its new priority, which the rename dialog passes back.
                book.setPriority(TextBuilder.of("").append(adapter.books.size() - index).toString());
              
            index++;
        }

        super.onMoved(recyclerView, drag, fromPos, target, toPos, x, y);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
