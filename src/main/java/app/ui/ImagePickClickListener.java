package app.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.fenvilia.lingxi.view.BackgroundChooseActivity;

/**
 * Background controls. kind 0 clears the background and then opens the gallery, and any other kind
 * only clears it.
 */
public final class ImagePickClickListener implements View.OnClickListener {
    public final int kind;
    public final BackgroundChooseActivity activity;
    public final String path;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BackgroundChooseActivity backgroundChooseActivity = activity;
                String path = this.path;
                int i = BackgroundChooseActivity.NONE;
                // The background is cleared before the picker opens, so cancelling the picker
                // still leaves it cleared.
                backgroundChooseActivity.clearBackground(path);
                Intent localIntent = new Intent("android.intent.action.PICK", null);
                localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The chosen image returns to the activity's onActivityResult with request code
                // 434.
                backgroundChooseActivity.startActivityForResult(localIntent, 434);
                return;
            default:
                BackgroundChooseActivity backgroundChooseActivity2 = activity;
                String path2 = this.path;
                int i2 = BackgroundChooseActivity.NONE;
                backgroundChooseActivity2.clearBackground(path2);
                return;
        }
    }

    public ImagePickClickListener(BackgroundChooseActivity backgroundChooseActivity, String str, int i) {
        this.kind = i;
        this.activity = backgroundChooseActivity;
        this.path = str;
    }
}
