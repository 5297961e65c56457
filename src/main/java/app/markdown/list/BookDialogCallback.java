/*
 * Turns the result of the book edit dialog into sync records: success posts an UPDATE for the
 * book, and failure posts a DELETE and drops the book from the adapter's list.
 */
package app.markdown.list;

import com.fenvilia.lingxi.bean.MarkBook;

import model.RequestCallback;
import org.greenrobot.eventbus.EventBus;
import app.sync.PageRecord;

public class BookDialogCallback implements RequestCallback {
    public final BookAdapter adapter;
    public final MarkBook book;

    public BookDialogCallback(BookAdapter adapter, MarkBook book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onSuccess(String... text) {
        // The record takes the two returned strings interleaved with the book's current content
        // and tag, so text needs at least two elements.
        EventBus.getDefault().post(new PageRecord("UPDATE", "book", text[0], book.getContent(), text[1], book.getBook()));
    }

    @Override
    public void onFailure(String... text) {
        EventBus.getDefault().post(new PageRecord("DELETE", "book", book.getBook(), book.getPriority()));
        // The list changes in place, so the full refresh is needed for the row to disappear.
        adapter.books.remove(book);
        adapter.notifyDataSetChanged();
    }

}
