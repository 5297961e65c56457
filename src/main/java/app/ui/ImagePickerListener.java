package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvilia.lingxi.view.CoverChooseActivity;

/**
 * 选择图片
 */
public final class ImagePickerListener implements DialogInterface.OnClickListener {

   /**
    * Kind 0 calls launchCrop with 2, and any other kind calls it with 1. Both pass the same uri.
    */
   public final int kind;
   public final CoverChooseActivity activity;
   public final Uri uri;

    /**
     * uri is passed unchanged to launchCrop in both cases.
     */
    public ImagePickerListener(CoverChooseActivity imageActivity, Uri uri, int kind) {
        this.kind = kind;
        activity = imageActivity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                CoverChooseActivity.launchCrop(activity, uri, 2);
                return;
            }
            default: {
                new Intent("android.intent.action.PICK", null)
                        .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                CoverChooseActivity.launchCrop(activity, uri, 1);
                break;
            }
        }
    }

}
