package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvilia.lingxi.view.ChooseImageActivity;

/**
 * 选择图片
 */
public final class ImagePickerListener implements DialogInterface.OnClickListener {

   /**
    * Kind 0 calls handleImage with 2, and any other kind calls it with 1. Both pass the same uri.
    */
   public final int kind;
   public final ChooseImageActivity activity;
   public final Uri uri;

    /**
     * uri is passed unchanged to handleImage in both cases.
     */
    public ImagePickerListener(ChooseImageActivity imageActivity, Uri uri, int kind) {
        this.kind = kind;
        activity = imageActivity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                activity.handleImage(uri, 2);
                return;
            }
            default: {
                new Intent("android.intent.action.PICK", null)
                        .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.handleImage(uri, 1);
                break;
            }
        }
    }

}
