/*
 * ReadPageActivity is started twice, once with a VIEW intent for a local text file and once with a
 * SEND intent carrying plain text, and each time the text in file_content_share is compared. The
 * file case shows CRLF endings turned into "\n" and a newline added after the last line. The
 * shared text is given both as EXTRA_TEXT and as ClipData.
 */
package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.fenvilia.lingxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;


@RunWith(RobolectricTestRunner.class)
public class ReadPageActivityTest {

    @Test
    public void opensViewedFilesAndSharedText() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.txt");
        Files.write(file.toPath(), "first line\r\nsecond line".getBytes("UTF-8"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        assertEquals("first line\nsecond line\n", ((TextView) Robolectric.buildActivity(ReadPageActivity.class, view).setup().get()
                .findViewById(R.id.file_content_share)).getText().toString());

        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "shared words");
        send.setClipData(ClipData.newPlainText("text", "shared words"));
        assertEquals("shared words", ((TextView) Robolectric.buildActivity(ReadPageActivity.class, send).setup().get()
                .findViewById(R.id.file_content_share)).getText().toString());
    }
}
