/*
 * On any dialog button click, deletes the file at the owning fragment's bookPath through
 * FileUtils.deleteFilePath.
 */
package app.ui;

import android.content.DialogInterface;

import app.animation.FileUtils;

public class DataClearListener implements DialogInterface.OnClickListener {

    public final BookEditFragment owner;

    public DataClearListener(BookEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // bookPath is read when the button is clicked, not when the listener is built.
        FileUtils.deleteFilePath(owner.bookPath);
    }
}
