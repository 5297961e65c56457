// Stand-in for uCrop's crop screen (com.yalantis.ucrop, not served here). It shows the largest
// centred part of the picked image that has the requested aspect ratio; OK writes that part as a
// JPEG to the output Uri and returns it, Back cancels.
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {
    /** Larger images are decoded at a smaller scale, so the longer side stays near this size. */
    private static final int MAX_SIDE = 2048;

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            cropped = crop(decode((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cropped == null) {
            // A failed decode ends with RESULT_CANCELED and no extras, whereas uCrop reports
            // UCrop.RESULT_ERROR with an error in the result.
            finish();
            return;
        }
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> save((Uri) intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The largest centred part with width:height = x:y; the whole image without a ratio. */
    private static Bitmap crop(Bitmap image, float x, float y) {
        if (image == null || x <= 0 || y <= 0) {
            return image;
        }
        int width = image.getWidth();
        int height = Math.round(width * y / x);
        if (height > image.getHeight()) {
            height = image.getHeight();
            width = Math.round(height * x / y);
        }
        // The crop is always the centred part; unlike uCrop, the user cannot move, zoom or rotate
        // the image before confirming.
        return Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
    }

    private void save(Uri destination) {
        try (OutputStream out = getContentResolver().openOutputStream(destination)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Only the output Uri is returned; uCrop also puts the crop's aspect ratio, size and
        // offsets in the result.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        finish();
    }
}
