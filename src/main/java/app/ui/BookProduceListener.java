package app.ui;

import android.content.DialogInterface;

import app.markdown.tools.AppSettings;
import app.sync.MessageBundle;

import o00OO000.OooO0OO_2;

/**
 * Any dialog button posts a bookProduce message.
 */
public class BookProduceListener implements DialogInterface.OnClickListener {

    public final BookEditFragment owner;

    public BookProduceListener(BookEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // currentTag and bookPath are read when clicked, not when constructed.
        OooO0OO_2.OooO0O0().OooO0oO(
            new MessageBundle("bookProduce", AppSettings.currentTag, owner.bookPath));
    }
}
