package app.ui;

import app.util.Logger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.CoverChooseActivity;

import java.io.File;
import java.util.Objects;

import app.animation.FileUtils;

import app.data.DialogHelper;

/**
 * One listener class serves two buttons. Mode 0 replaces the cover and any other mode deletes it.
 */
public final class CoverClickListener implements View.OnClickListener {
    public final int mode;
    public final CoverChooseActivity activity;
    public final String path;

    public CoverClickListener(CoverChooseActivity mainActivity, String str, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.path = str;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // Pick a new image from the gallery; the old cover is deleted only once one is
                // picked (CoverChooseActivity.onActivityResult), so cancelling keeps it.
                ComponentActivity componentActivity = this.activity;
                String str = this.path;
                int i = CoverChooseActivity.DEFAULT_VALUE;
                Objects.requireNonNull(componentActivity);
                Intent intent = new Intent("android.intent.action.PICK", (Uri) null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked image returns through the activity's onActivityResult under request
                // code 434, which must match the code checked there.
                componentActivity.startActivityForResult(intent, 434);
                return;
            default:
                // Delete the current cover file
                Activity activity = this.activity;
                String str2 = this.path;
                int i2 = CoverChooseActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity);
                // A null or empty path means there is nothing to delete. The toast appears only
                // when the deletion succeeds.
                if (str2 != null && !str2.contentEquals("")) {
                    Logger.checkNotNullExpressionValue(str2 + "", "s");
                    if (FileUtils.deleteFile(new File(str2))) {
                        DialogHelper.showToastMessage(activity.getString(R.string.cover_deleted));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
