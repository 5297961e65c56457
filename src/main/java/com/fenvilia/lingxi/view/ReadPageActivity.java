/*
 * Shows text handed over by another app. For a VIEW intent it reads the content at the intent's
 * data Uri line by line; for a SEND intent it takes the text of the first clip item. The result
 * goes into a single TextView.
 */
package com.fenvilia.lingxi.view;

import app.util.Logger;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 被动阅读页面
 */
public final class ReadPageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_read);
        // Stays empty for any other action, so the view then shows no text.
        StringBuilder content = new StringBuilder();
        ContentResolver resolver = getContentResolver();
        try {
            String action = getIntent().getAction();
            if (Intent.ACTION_VIEW.contentEquals
                    (Logger.stringPlus("", action))) {
                String uriString = getIntent().getDataString();
                Uri uri = Uri.parse(uriString);
                Logger.checkNotNull(uri);
                InputStream inputStream = resolver.openInputStream(uri);
                InputStreamReader streamReader = new InputStreamReader
                        (inputStream);
                BufferedReader reader = new BufferedReader(streamReader);
                // Closed also when a read fails, so the stream is not left open.
                try {
                    String line;
                    // readLine drops line terminators and a \n is appended after every line,
                    // including the last, so any line endings come out as \n.
                    while ((line = reader.readLine()) != null) {
                        content.append(line).append("\n");
                    }
                } finally {
                    reader.close();
                }
            } else if (Intent.ACTION_SEND.contentEquals(Logger.stringPlus("",
                    action))) {
                ClipData clipData = getIntent().getClipData();
                Logger.checkNotNull(clipData);
                // Only item 0 is used; further clip items are ignored.
                content.append(clipData.getItemAt(0).getText());
            }
        } catch (IOException e) {
            // On a read error, the text read so far is still shown below.
            e.fillInStackTrace();
        }
        ((TextView) findViewById(R.id.file_content_share)).setText(content);
    }


}
