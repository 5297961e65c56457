/*
 * Holds the editor, context and screen width that its inner LoadTask uses. Each task fetches one
 * image URL on a background thread. Back on the main thread, it swaps the decoded bitmap into a
 * placeholder drawable already in the text. A failed download or decode leaves the placeholder
 * untouched. The EditText relaid out is the one passed to execute, not the loader's own field.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;

import app.widget.DelegatingDrawable;

/**
 * Loads a network image of the editor: LoadTask downloads the URL, scales the picture to 5/6 of
 * the screen width (as local images are), puts it into the DelegatingDrawable of the image span
 * and lays the EditText out again.
 */
public class NetworkImageLoader {
    public final EditText editText;
    public final Context context;
    private final int screenWidth;

    public NetworkImageLoader(EditText editText, Context context, int screenWidth) {
        this.editText = editText;
        this.context = context;
        this.screenWidth = screenWidth;
    }

    public class LoadTask extends AsyncTask<EditText, Void, Bitmap> {
        private final Context context;
        private final String url;
        private final DelegatingDrawable drawable;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask orders these two, so the
         * value is visible on the main thread.
         */
        private EditText target;

        public LoadTask(Context context, String url, DelegatingDrawable drawable) {
            this.context = context;
            this.url = url;
            this.drawable = drawable;
        }

        @Override
        protected Bitmap doInBackground(EditText... editTexts) {
            target = editTexts[0];
            try (InputStream in = new URL(url).openStream()) {
                // decodeStream returns null for data it cannot decode, which onPostExecute treats
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            BitmapDrawable picture = new BitmapDrawable(context.getResources(), bitmap);
            int width = screenWidth * 5 / 6;
            // Height keeps the aspect ratio. For example, a screen width of 1080 gives a width of
            // 900, and a 600x400 bitmap then gets a height of 400 * 900 / 600 = 600.
            int height = (int) (bitmap.getHeight() * (width * 1.0 / bitmap.getWidth()));
            picture.setBounds(0, 0, width, height);
            drawable.delegate = picture;
            // The outer drawable's bounds are what the text layout measures, so it gets the same
            // size as the picture inside it.
            drawable.setBounds(0, 0, width, height);
            // requestLayout re-measures the lines for the new height, and invalidate redraws them.
            target.requestLayout();
            target.invalidate();
        }
    }
}
