/*
 * Handles a FileSaveTask result for BookEditFragment. It stores the result in AppSettings.editing,
 * shows a success or failure toast, and then deletes the file at bookPath either way.
 */
package app.ui;

import com.fenvilia.lingxi.R;

import app.animation.FileSaveTask;
import app.animation.FileUtils;
import app.data.DialogHelper;
import app.markdown.tools.AppSettings;

public class ResultMessageCallback implements FileSaveTask.SaveResultListener {

    public final BookEditFragment owner;

    public ResultMessageCallback(BookEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean ok) {
        // stores the result and reports it
        if (AppSettings.editing = ok) {
            DialogHelper.showActivityToast(
                    owner.activity, owner.getString(R.string.save_succeeded));
        } else {
            DialogHelper.showActivityToast(
                    owner.activity, owner.getString(R.string.save_failed));
        }
        // This runs after either toast, so the file is removed whether or not the save succeeded.
        FileUtils.deleteFilePath(owner.bookPath);
    }
}
