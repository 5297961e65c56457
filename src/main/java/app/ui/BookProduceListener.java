/*
 * On a dialog button click, posts a "bookProduce" MessageBundle on the default EventBus that
 * carries the current tag and the owning fragment's book path.
 */
package app.ui;

import android.content.DialogInterface;

import app.markdown.tools.AppSettings;
import app.sync.MessageBundle;

import org.greenrobot.eventbus.EventBus;

public class BookProduceListener implements DialogInterface.OnClickListener {

    public final BookEditFragment owner;

    public BookProduceListener(BookEditFragment owner) {
        this.owner = owner;
    }

    /**
     * Every button of the dialog posts the same message, because which is not read.
     */
    @Override
    public void onClick(DialogInterface dlg, int which) {
        // currentTag and bookPath are read when clicked, not when constructed.
        EventBus.getDefault().post(
            new MessageBundle("bookProduce", AppSettings.currentTag, owner.bookPath));
    }
}
