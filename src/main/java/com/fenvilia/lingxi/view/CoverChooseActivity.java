/*
 * Shows a book's cover and lets the user replace it through a crop step. onCreate reads the book
 * id, builds the cover path from it, shows the file at that path, and gives both buttons a
 * CoverClickListener bound to that same path. onActivityResult handles three request codes. A
 * picked image (434) opens a dialog that calls launchCrop, which records the destination path in
 * the book table and starts a crop. The two crop results (UCrop.REQUEST_CROP and 873) are decoded
 * and shown in coverView, and the coverUri field carries the destination from launchCrop to the
 * 873 branch.
 */
package com.fenvilia.lingxi.view;

import app.util.Logger;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import com.bumptech.glide.Glide;

import app.markdown.tools.AppSettings;

import app.animation.FileUtils;
import app.animation.BitmapUtils;

import app.core.DataStore;
import app.core.DataStoreImpl;

import app.data.DialogHelper;

import app.ui.CoverClickListener;

import com.bumptech.glide.request.RequestOptions;

/**
 * 封面选择界面
 */
public class CoverChooseActivity extends BaseActivity {
    /**
     * Set in onCreate and updated from onActivityResult each time a crop result is decoded.
     */
    public ImageView coverView;
    /**
     * Read from the "id" extra. It stays -1 when the extra is missing; the path is then named
     * "-1.jpg" and launchCrop writes nothing to the database.
     */
    public int bookId = -1;
    public final DataStore bookDatabase = new DataStoreImpl();
    /**
     * Passed to the replace button's CoverClickListener; the delete button gets 1 instead.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Null until launchCrop runs; the request 873 branch decodes only after it has been set.
     */
    public Uri coverUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bookId = intent.getIntExtra("id",-1);
        setContentView(R.layout.page_cover);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_page_cover);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Opened here because launchCrop calls update on this store, so it must be open before any
        // crop starts.
        bookDatabase.open(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(getResources()
                    .getColor(R.color.anti_forefront_color));
        }
        final Drawable backArrow = DialogHelper.getTintedDrawable(
                R.drawable.ic_arrow_back, CoverChooseActivity.this,
                AppSettings.deepText);
        toolbar.setNavigationIcon(backArrow);
        // With bookId 7 the path is the app's pictures directory plus "7.jpg", the same file the
        // 434 branch deletes.
        File external = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String coverPath = external.getAbsolutePath() + File.separator +
                bookId + ".jpg";
        Logger.log("path:" + coverPath, "s");
        coverView = findViewById(R.id.book_cover);
        Button replaceButton = findViewById(R.id.button_cover_ucrop);
        Button deleteButton = findViewById(R.id.button_cover_crop);
        // Both listeners share coverPath; only the int argument differs.
        replaceButton.setOnClickListener(new CoverClickListener(this, coverPath,
                DEFAULT_VALUE));
        deleteButton.setOnClickListener(new CoverClickListener(this, coverPath,
                1));

        if (coverPath != null) {
            if (coverPath.contentEquals("")) {
                Bitmap bitmap = BitmapUtils
                        .decodeResource(CoverChooseActivity.this,
                                R.drawable.cover_default);
                coverView.setImageBitmap(bitmap);
            } else {
                // Glide loads the file at coverPath and scales it to fill coverView with a center
                // crop.
                Glide.with(this)
                        .load(coverPath)
                        .apply(RequestOptions.centerCropTransform())
                        .into(coverView);
            }
        }

        initImmersionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns here, so none of the branches below decode,
        // delete or open a dialog.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            // UCrop writes to the destinationUri chosen in launchCrop, and getOutput reads that
            // Uri back from the result intent.
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                ContentResolver resolver = getContentResolver();
                try (InputStream stream = resolver.openInputStream(resultUri)) {
                    // The cropped file is decoded and set directly rather than through Glide; an
                    // IOException only prints its trace and leaves the old image in place.
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    coverView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A picked image (request 434) is not shown right away. The dialog lets the user choose
        // UCrop (positive button, cropType 2) or the system crop action (neutral button,
        // cropType 1).
        if (requestCode == 434) {
            // An image was picked: the old cover file goes now, not when the picker opened.
            FileUtils.deleteFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), bookId + ".jpg"));
            // Captured by both dialog listeners, so no crop starts until the user presses one of
            // the buttons.
            final Uri selectedUri = data.getData();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.DIALOG_TITLE)
                    .setMessage(R.string.old_new_description)
                    .setPositiveButton(R.string.RECOMMEND,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    launchCrop(CoverChooseActivity.this,
                                            selectedUri, 2);
                                }
                            })
                    .setNeutralButton(R.string.NATURALLY,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    launchCrop(CoverChooseActivity.this,
                                            selectedUri, 1);
                                }
                            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        try {
            // launchCrop set coverUri just before starting the system crop and asked it to write
            // there, so the result is read from that Uri rather than from the intent.
            if (requestCode == 873 && coverUri != null) {
                ContentResolver resolver = getContentResolver();
                try (InputStream stream = resolver.openInputStream(coverUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    coverView.setImageBitmap(bitmap);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the destination file and stores its path as the book's cover before any crop runs,
     * so the database points at that path even if the crop is later cancelled. cropType 1 starts
     * the system crop, cropType 2 starts UCrop, and any other value only updates the database and
     * coverUri.
     */
    public static void launchCrop(CoverChooseActivity coverChooseActivity,
                                   Uri uri, int cropType) {
        // Throws NullPointerException when no activity is passed, before any file is created.
        Objects.requireNonNull(coverChooseActivity);
        File imgFile = FileUtils.createPictureFile(coverChooseActivity,
                "" + coverChooseActivity.bookId, "jpg");
        String bookCover = imgFile.getAbsolutePath();
        // A missing id (-1) skips the update, but the file is still created and the crop still
        // starts.
        if (coverChooseActivity.bookId != -1) {
            ContentValues values = new ContentValues();
            values.put("cover", bookCover);
            coverChooseActivity.bookDatabase.update("book", values, coverChooseActivity.bookId);
        }
        Logger.log("" + bookCover,"s");
        Uri destinationUri = Uri.fromFile(imgFile);
        // Stored so the 873 branch of onActivityResult can read the crop output.
        coverChooseActivity.coverUri = destinationUri;
        if (cropType == 1) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // A 2:3 ratio with a 500 x 750 output, which keeps the same ratio (500/750 = 2/3).
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 3);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 750);
            intent.putExtra("scale", true);
            // return-data false together with EXTRA_OUTPUT asks the crop app to write the result
            // into destinationUri instead of returning a bitmap in the intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // 873 is the code onActivityResult checks for this crop.
            coverChooseActivity.startActivityForResult(intent, 873);
        } else if (cropType == 2) {
            // Uses the same 2:3 ratio as the system crop; UCrop reports back under
            // UCrop.REQUEST_CROP.
            UCrop.of(uri, destinationUri).withAspectRatio(2, 3)
                    .start(coverChooseActivity);
        }

    }

}
