/*
 * Lets the user pick, crop, preview and remove a background image and set related display options.
 * A picked image returns with request code 434 and opens a dialog that starts either a UCrop crop
 * or the system crop through startCropImage. That method first creates a timestamped JPEG file and
 * saves its path under "editimg", and the crop result is then decoded and drawn into the preview.
 * onCreate reads "editimg" once, wires the checkboxes to their preference keys and the pick and
 * clear buttons to ImagePickClickListener with indices 0 and 1. It then shows either the saved
 * image or a built-in default.
 */
package com.fenvilia.lingxi.view;

import app.util.Logger;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.markdown.list.CompoundButtonCheckListener;

import app.page.NavClickListener;

import app.animation.FileUtils;
import app.animation.BitmapUtils;
import app.animation.SharedPrefsEditor;

import app.data.DialogHelper;

import app.ui.ImagePickClickListener;
import app.ui.ThemeCheckedListener;

import com.bumptech.glide.Glide;

import app.markdown.tools.AppSettings;

// 选择背景
public class BackgroundChooseActivity extends BaseActivity {

    //Fields
    public Uri outputUri = null;
    /**
     * Created in onCreate; startCropImage and clearBackground use it, so they must run after
     * onCreate.
     */
    public SharedPrefsEditor settings;
    /**
     * The result handlers draw into it; onCreate sets it before any crop result can arrive.
     */
    public ImageView backgroundView;
    public Button pickButton;
    public Button clearButton;

    public static final int NONE = 0;

    /**
     * Creates a timestamped JPEG target, stores its path under "editimg", then starts a crop:
     * cropType 1 uses the system crop intent (result 873), cropType 2 uses UCrop with its own
     * request code.
     */
    public static void startCropImage(BackgroundChooseActivity backgroundChooseActivity, Uri sourceUri, int cropType) {
        // The pattern yyyyMMdd_HHmmss stamps the file name to the second.
        final File imageFile = FileUtils.createPictureFile(backgroundChooseActivity,"JPEG_" +new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+"_", "jpg");
        String filePath =  imageFile.getAbsolutePath();
        SharedPrefsEditor settings = backgroundChooseActivity.settings;
        // Saved before the crop runs, so if the crop is cancelled, onActivityResult returns early
        // and "editimg" still names this new file. Any cropType other than 1 or 2 also saves the
        // path but starts nothing.
        settings.editor.putString("editimg", filePath);
        settings.editor.commit();
        Logger.log(""+filePath, "s");
        // Kept on the activity because the system crop result for 873 is read back from it; it is
        // not kept if the activity is recreated.
        backgroundChooseActivity.outputUri = Uri.fromFile(imageFile);
        if (cropType == 1) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(sourceUri, "image/*");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 720);
            // 720:1080 is a 2:3 ratio, while the UCrop branch uses 9:16.
            intent.putExtra("aspectY", 1080);

            // outputX outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 1080);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, backgroundChooseActivity.outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // With return-data false the system crop writes the image to EXTRA_OUTPUT instead of
            // putting it in the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            backgroundChooseActivity.startActivityForResult(intent, 873);
        }
        else if (cropType == 2) {
            // UCrop writes to the same file and answers with UCrop.REQUEST_CROP, whose output URI
            // onActivityResult reads.
            UCrop
            .of(sourceUri, Uri.fromFile(imageFile))
            .withAspectRatio(9, 16)
            .start(backgroundChooseActivity);
        }
    }

    public final void clearBackground(String path) {
        // A null or empty path deletes nothing, changes no setting and shows no toast.
        if (path != null && !path.contentEquals("")) {
            Logger.log("" + path, "s");
            FileUtils.deleteFile(new File(path));
            // Blanked after the delete, so onCreate falls back to the default image next time.
            settings.editor.putString("editimg", "");
            settings.editor.commit();
            DialogHelper.showToastMessage(getString(R.string.imgDeleted));
            DialogHelper.showToastMessage(getString(R.string.modifySave));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Covers cancelled picks and crops alike, so neither the dialog nor a preview change
        // happens.
        if ((resultCode != RESULT_OK)) {
            return;
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(resultData);
            if (resultUri != null) {
                Bitmap bitmap = null;
                ContentResolver resolver = getContentResolver();
                try (InputStream iStream = resolver.openInputStream(resultUri)) {
                    // decodeStream returns null for data it cannot decode; the preview is then
                    // cleared, though the toast is still shown.
                    bitmap = BitmapFactory.decodeStream(iStream);
                    DialogHelper.showToastMessage(getString(R.string.modifySave));
                    backgroundView.setImageBitmap(bitmap);

                } catch (IOException e) {
                    // A failed open is only logged, and the preview keeps its old image.
                    e.printStackTrace();
                }
            }
        }
        // The returned URI is the source image. The positive button passes cropType 2 (UCrop,
        // 9:16), and the neutral button passes 1 (system crop, 720 by 1080).
        if (requestCode == 434) {
            final Uri selectedUri = resultData.getData();
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.choose_source_image)
                    .setMessage(R.string.resize_or_use)
                    .setPositiveButton(R.string.crop_image, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startCropImage(BackgroundChooseActivity.this, selectedUri,2);
                        }
                    })
                    .setNeutralButton(R.string.keep, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startCropImage(BackgroundChooseActivity.this, selectedUri,1);
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        // The three checks are separate ifs, but their request codes differ, so at most one runs
        // per result. openInputStream throws when the file cannot be opened, and the catch below
        // only logs it.
        try {
            // outputUri is null when the activity was recreated after startCropImage ran, and
            // nothing is decoded then.
            if (requestCode == 873 && outputUri != null) {
                ContentResolver resolver = getContentResolver();
                try (InputStream iStream = resolver.openInputStream(outputUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(iStream);
                    DialogHelper.showToastMessage(getString(R.string.modifySave));
                    backgroundView.setImageBitmap(bitmap);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since every preference read below goes through it.
        settings = new SharedPrefsEditor(this, "libvSettings");
        // When "deepText" is true, the toolbar title takes the lightText color, the back icon is
        // tinted and the flagBT label turns black.
        boolean isDarkTheme = settings.preferences.getBoolean("deepText", false);
        setContentView(R.layout.view_background_choose);
        Toolbar toolbar = findViewById(R.id.backgroundChooseToolbar);
        toolbar.setTitle(R.string.pick_background);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above makes this non-null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavClickListener(this));
        if (isDarkTheme) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.lightText));
        }
        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.ic_arrow_back_black_24dp, this, isDarkTheme));

        // Index 0 makes the pick listener and index 0 + 1 the clear listener.
        int index = 0;
        String backgroundPath = settings.preferences.getString("editimg", "");
        if (backgroundPath == null) {
            backgroundPath = "";
        }

        CheckBox editTextBgCheck = findViewById(R.id.et_bg);
        boolean useEditTextBg = settings.preferences.getBoolean("EditTextBg", false);
        editTextBgCheck.setChecked(useEditTextBg);
        // Each toggle is written to "EditTextBg" at once with a synchronous commit.
        editTextBgCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.editor.putBoolean("EditTextBg", isChecked);
                settings.editor.commit();
            }
        });

        CheckBox itemTransCheck = findViewById(R.id.it_t);
        boolean useItemTrans = settings.preferences.getBoolean("itemTrans", false);
        itemTransCheck.setChecked(useItemTrans);
        // Each toggle is likewise written to "itemTrans" at once.
        itemTransCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.editor.putBoolean("itemTrans", isChecked);
                settings.editor.commit();
            }
        });

        CheckBox themeBox = findViewById(R.id.classicCheck);
        themeBox.setChecked(settings.preferences.getBoolean("default_wall", false));
        // Its initial state comes from "default_wall", and saving a change is left to
        // CompoundButtonCheckListener.
        themeBox.setOnCheckedChangeListener(new CompoundButtonCheckListener(this));

        CheckBox displayNoteFlagCheckBox = findViewById(R.id.noteFlag);

        // Its state comes from the static AppSettings.deepText, not from a preference read here.
        displayNoteFlagCheckBox.setChecked(AppSettings.deepText);

        TextView textView = findViewById(R.id.flagBT);
        if (isDarkTheme) {
            textView.setTextColor(Color.BLACK);
        }
        // This editor writes to the app's default preferences file, not to "libvSettings".
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        displayNoteFlagCheckBox.setOnCheckedChangeListener(new ThemeCheckedListener(this, editor, textView));

        this.backgroundView = findViewById(R.id.bgview);

        this.pickButton = findViewById(R.id.usepic);
        this.clearButton = findViewById(R.id.clearbg);
        // backgroundPath is read once here; a later crop does not change the path these listeners
        // hold until the activity is created again.
        pickButton.setOnClickListener(new ImagePickClickListener(this, backgroundPath, index));
        clearButton.setOnClickListener(new ImagePickClickListener(this, backgroundPath, index + 1));


        // An empty path shows the bundled def_bg image; otherwise Glide loads the saved file path
        // into the preview.
        if (backgroundPath.contentEquals("")) {
            backgroundView.setImageBitmap(BitmapUtils.decodeResource(this, R.drawable.def_bg));
        } else {
            Glide.with(this)
                    .load(backgroundPath)
                    .into(this.backgroundView);
        }
        // Runs after setContentView and the toolbar setup, once the layout exists.
        this.initImmersionBar();

    }

}
