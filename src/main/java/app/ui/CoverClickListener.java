/*
 * Handles a click on the cover chooser screen in one of two ways, fixed at construction. Mode 0
 * opens the system gallery to pick any image, and every other mode deletes the file at the stored
 * path. The activity is required by both branches, and the path matters only to the delete branch.
 */
package app.ui;

import app.util.Logger;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.CoverChooseActivity;

import java.io.File;
import java.util.Objects;

import app.animation.FileUtils;

import app.data.DialogHelper;

public final class CoverClickListener implements View.OnClickListener {
    public final int mode;
    public final CoverChooseActivity activity;
    public final String path;

    public CoverClickListener(CoverChooseActivity activity, String path, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // Pick a new image from the gallery; the old cover is deleted only once one is
                // picked (CoverChooseActivity.onActivityResult), so cancelling keeps it.
                Objects.requireNonNull(this.activity);
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The pick result comes back to the activity's onActivityResult tagged with
                // request code 434.
                this.activity.startActivityForResult(intent, 434);
                return;
            default:
                // Delete the current cover file
                Objects.requireNonNull(this.activity);
                // A null or empty path does nothing and shows no toast.
                if (this.path != null && !this.path.contentEquals("")) {
                    Logger.checkNotNullExpressionValue(this.path + "", "s");
                    // The toast appears only when deletion succeeds; a failed delete returns
                    // silently.
                    if (FileUtils.deleteFile(new File(this.path))) {
                        DialogHelper.showToastMessage(this.activity.getString(R.string.cover_deleted));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
