/*
 * Button handler on the background chooser. Kind 0 clears the background at path and then opens
 * the system image picker; any other kind only clears it.
 */
package app.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.fenvilia.lingxi.view.BackgroundChooseActivity;

public final class ImagePickClickListener implements View.OnClickListener {
    public final int kind;
    public final BackgroundChooseActivity activity;
    public final String path;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The clear runs first, so the background is already gone even if the picker is
                // cancelled.
                activity.clearBackground(path);
                Intent localIntent = new Intent("android.intent.action.PICK", null);
                localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The activity's result handler must check for request code 434 to get the chosen
                // image.
                activity.startActivityForResult(localIntent, 434);
                return;
            default:
                activity.clearBackground(path);
                return;
        }
    }

    public ImagePickClickListener(BackgroundChooseActivity activity, String path, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.path = path;
    }
}
