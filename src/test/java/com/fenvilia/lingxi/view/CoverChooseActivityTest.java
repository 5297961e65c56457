/*
 * Drives CoverChooseActivity through picking, confirming and cropping a cover image for a book
 * row, then checks the saved file, the database column and the deletion. The first test inserts a
 * book and writes a 300 by 300 PNG into the cache. It answers the pick intent with that file,
 * accepts the dialog, runs a real UCropActivity on the crop intent the activity starts, and feeds
 * the crop result back. The cover must land in the external Pictures folder as "<id>.jpg" at 200
 * by 300, with its absolute path in book.cover, and another button must delete it. The second test
 * cancels the picker and expects an existing cover file to survive.
 */
package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.fenvilia.lingxi.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.TestApp;
import app.core.DataStoreImpl;

@RunWith(RobolectricTestRunner.class)
public class CoverChooseActivityTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    @Test
    public void pickedImageIsCroppedToTwoByThreeStoredAsCoverAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the store gives the static DataStoreImpl.database used by the insert and by the
        // final query.
        new DataStoreImpl().open(app);
        ContentValues book = new ContentValues();
        book.put("content", "Novel");
        book.put("tag", "Novel");
        book.put("pir", "0");
        // The row id returned by insert is passed to the activity as an int extra and also names
        // the cover file.
        long id = DataStoreImpl.database.insert("book", null, book);
        File picked = new File(app.getCacheDir(), "picked.png");
        // A square source: cropping to two by three turns 300 by 300 into 200 wide by 300 high, as
        // asserted below.
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CoverChooseActivity activity = Robolectric.buildActivity(CoverChooseActivity.class,
                new Intent(app, CoverChooseActivity.class).putExtra("id", (int) id)).setup().get();
        activity.findViewById(R.id.button_cover_ucrop).performClick();
        // getNextStartedActivityForResult removes the intent from the shadow's queue, so the next
        // call returns the crop intent rather than this one.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Idling runs the work posted after the result, so the dialog exists before it is looked
        // up; the second idle lets the positive button's work finish.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop intent goes to a real UCropActivity instead of being answered by hand, so the
        // result comes from the crop library itself.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The second child of the content root is clicked as the confirm control, and the next
        // assert checks that it ended the screen with RESULT_OK.
        ViewGroup layout = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) layout.getChildAt(1)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop screen's result intent is passed back unchanged, as the framework would deliver
        // it.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        File cover = new File(app.getExternalFilesDir("Pictures"), id + ".jpg");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cover.getAbsolutePath(), bounds);
        assertEquals(200, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.book_cover)).getDrawable());
        // The cover column must hold the absolute path of this same file.
        try (Cursor row = DataStoreImpl.database.rawQuery("SELECT cover FROM book WHERE id = ?",
                new String[]{"" + id})) {
            assertTrue(row.moveToFirst());
            assertEquals(cover.getAbsolutePath(), row.getString(0));
        }

        // This button removes the cover, and only the file's absence is checked.
        activity.findViewById(R.id.button_cover_crop).performClick();
        assertFalse(cover.exists());
    }

    @Test
    public void cancellingThePickerKeepsTheCover() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-byte file is enough because the test only checks that it still exists.
        File cover = new File(app.getExternalFilesDir("Pictures"), "7.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(1);
        }
        CoverChooseActivity activity = Robolectric.buildActivity(CoverChooseActivity.class,
                new Intent(app, CoverChooseActivity.class).putExtra("id", 7)).setup().get();
        activity.findViewById(R.id.button_cover_ucrop).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancel delivers null data, which the activity must accept without touching the file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertTrue(cover.exists());
    }
}
