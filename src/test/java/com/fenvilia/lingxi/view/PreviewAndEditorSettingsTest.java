package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;
import com.fenvilia.lingxi.widget.MarkWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.DataStoreImpl;
import app.data.DialogHelper;
import app.ui.MarkdownFragment;
import model.SqliteDataModel;

@RunWith(RobolectricTestRunner.class)
public class PreviewAndEditorSettingsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LibvUser.application = app;
        DialogHelper.application = app;
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        SqliteDataModel.dbHelper = null;
        SqliteDataModel.db = null;
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewRendersTheNoteAndExportsItAsHtml() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((TextView) activity.findViewById(R.id.title_input)).setText("Plan");
        ((TextView) activity.findViewById(R.id.content_input)).setText("# Plan\nfirst \"step\"");
        idle();
        activity.viewPager.setCurrentItem(1, false);
        idle();
        MarkWebView web = activity.charaFragment.mWebView;
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("file:///android_asset/markdown.html", shadowWeb.getLastLoadedUrl());
        app.getAssets().open("github-markdown.css").close();
        // The page finishes loading: the fragment renders the note through parseMarkdown.
        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        idle();
        assertEquals("javascript:parseMarkdown(\"# Plan\\nfirst \\\"step\\\"\");", shadowWeb.getLastEvaluatedJavascript());
        // An edit in the editor re-renders the preview with the new text.
        activity.bookFragment.getContentInput().setText("# Plan\nsecond");
        idle();
        assertEquals("javascript:parseMarkdown(\"# Plan\\nsecond\");", shadowWeb.getLastEvaluatedJavascript());
        // The page hands its HTML to window.android and answers 0: the rendered page stays.
        ((MarkdownFragment.HtmlBridge) shadowWeb.getJavascriptInterface("android")).getHtml("<h1>Plan</h1>");
        shadowWeb.getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        assertEquals(null, shadowWeb.getLastLoadDataWithBaseURL());

        ((Toolbar) activity.findViewById(R.id.toolbars)).getMenu().performIdentifierAction(R.id.more, 0);
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.toHtml).performClick();
        idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("Plan.html", create.getStringExtra(Intent.EXTRA_TITLE));
        File out = new File(app.getFilesDir(), "Plan.html");
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        assertEquals("<h1>Plan</h1>", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }
}
