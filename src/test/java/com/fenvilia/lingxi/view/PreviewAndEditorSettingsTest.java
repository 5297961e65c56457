/*
 * Robolectric tests for the preview page, the editor's settings tab and the state they share with
 * MainActivity. setUp sets AppSettings.readMode to 1 and marks the agreement as accepted, so no
 * first-start sheet covers the views. The tests reach into the activity fields viewPager,
 * previewFragment and editorFragment and switch pages with setCurrentItem. They drive the WebView
 * through ShadowWebView: calling onProgressChanged with 100 stands for a finished page load, after
 * which the preview evaluates parseMarkdown with the note text. Editor settings are stored in the
 * libvText and libvSettings preferences and read back after each change.
 */
package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.widget.MarkWebView;
import com.fenvilia.lingxi.widget.MiaDEditView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.TestApp;
import app.core.DataStoreImpl;
import app.util.RecordWriter;
import app.markdown.tools.AppSettings;
import app.ui.EditorHost;
import app.ui.MarkdownFragment;
import app.ui.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class PreviewAndEditorSettingsTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.start();
        // readMode is a static; setting it to 1 here lets the write-mode tests see it switch to 0.
        AppSettings.readMode = 1;
        // commit() writes synchronously, so the activity built next already reads isAgree as true.
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true).commit();
    }

    /**
     * Runs every task queued on the main looper; fragment setup, text watchers and preference
     * listeners take effect only after this.
     */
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
        // In the default page order page 1 is the preview, so its WebView exists once the switch
        // has been idled.
        activity.viewPager.setCurrentItem(1, false);
        idle();
        MarkWebView web = activity.previewFragment.mWebView;
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("file:///android_asset/markdown.html", shadowWeb.getLastLoadedUrl());
        // Opening and closing the stylesheet asset fails the test if github-markdown.css is not
        // packaged.
        app.getAssets().open("github-markdown.css").close();
        // The page finishes loading: the fragment renders the note through parseMarkdown.
        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        idle();
        // The note is escaped into a JavaScript string literal: the newline becomes \n and each
        // quote \"; the extra backslashes are Java's own escaping.
        assertEquals("javascript:parseMarkdown(\"# Plan\\nfirst \\\"step\\\"\");", shadowWeb.getLastEvaluatedJavascript());
        // An edit in the editor re-renders the preview with the new text.
        activity.editorFragment.getContentInput().setText("# Plan\nsecond");
        idle();
        assertEquals("javascript:parseMarkdown(\"# Plan\\nsecond\");", shadowWeb.getLastEvaluatedJavascript());
        // The page hands its HTML to window.android and answers 0: the rendered page stays.
        ((MarkdownFragment.HtmlBridge) shadowWeb.getJavascriptInterface("android")).getHtml("<h1>Plan</h1>");
        shadowWeb.getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        // No loadDataWithBaseURL call happened, so nothing replaced the rendered page.
        assertEquals(null, shadowWeb.getLastLoadDataWithBaseURL());

        ((Toolbar) activity.findViewById(R.id.toolbars)).getMenu().performIdentifierAction(R.id.more, 0);
        idle();
        // The toolbar's more action opens a sheet; its toHtml item asks for confirmation in an
        // AlertDialog before exporting.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.toHtml).performClick();
        idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Export goes through ACTION_CREATE_DOCUMENT with the note title plus ".html" as the
        // suggested name.
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("Plan.html", create.getStringExtra(Intent.EXTRA_TITLE));
        File out = new File(app.getFilesDir(), "Plan.html");
        // receiveResult hands the activity a local file URI as if the picker had returned one; the
        // file must then hold exactly the HTML the page gave the bridge, decoded as UTF-8.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        assertEquals("<h1>Plan</h1>", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void editorSettingsTabStoresItsValuesAndAppliesThemToTheEditor() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The pager goes to the preview and back, so the preview fragment exists when the settings
        // are applied to it.
        activity.viewPager.setCurrentItem(1, false);
        idle();
        activity.viewPager.setCurrentItem(0, false);
        idle();
        EditorHost editor = activity.editorFragment;
        // Tab 1 is the settings tab; its SettingsFragment is found among the editor's child
        // fragments, and if it is missing tab stays null and getView() throws.
        editor.getTabLayout().getTabAt(1).select();
        idle();
        SettingsFragment tab = null;
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) tab = (SettingsFragment) f;
        }
        View root = tab.getView();
        ((SeekBar) root.findViewById(R.id.title)).setProgress(24);
        ((SeekBar) root.findViewById(R.id.content)).setProgress(20);
        ((SeekBar) root.findViewById(R.id.line)).setProgress(8);
        ((SeekBar) root.findViewById(R.id.character)).setProgress(5);
        // Each click turns on one checkbox; the assertions below expect every one of them true
        // after a single click.
        root.findViewById(R.id.sync_scroll).performClick();
        root.findViewById(R.id.pre_first).performClick();
        root.findViewById(R.id.focus_mode).performClick();
        root.findViewById(R.id.wysiwyg_mode).performClick();
        root.findViewById(R.id.write_mode).performClick();
        idle();

        // Sizes, spacing and the typing modes go to libvText, while syncScoll and preFirst go to
        // libvSettings; the keys are used exactly as spelled.
        SharedPreferences text = app.getSharedPreferences("libvText", Context.MODE_PRIVATE);
        SharedPreferences settings = app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        assertEquals(24, text.getInt("TitleSize", -1));
        assertEquals(20, text.getInt("ContentSize", -1));
        assertEquals(8, text.getInt("lineSpace", -1));
        assertEquals(5, text.getInt("letterSpace", -1));
        assertTrue(settings.getBoolean("syncScoll", false));
        assertTrue(settings.getBoolean("preFirst", false));
        assertTrue(text.getBoolean("TypeMode", false));
        assertTrue(text.getBoolean("WYSIWYGMode", false));
        assertTrue(text.getBoolean("writeMode", false));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        MiaDEditView content = editor.getContentInput();
        // Sizes are stored as sp: 24 and 20 are converted to pixels with the display metrics. Line
        // spacing 8 is applied as is, and letter spacing 5 becomes 0.05, the progress divided by
        // 100.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, dm), editor.getTitleInput().getTextSize(), 0.01f);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, dm), content.getTextSize(), 0.01f);
        assertEquals(8f, content.getLineSpacingExtra(), 0.01f);
        assertEquals(0.05f, content.getLetterSpacing(), 0.001f);
        assertTrue(content.typeMode && content.wysiwygMode && content.writeMode);
        // Turning write mode on moves readMode from the 1 set in setUp to 0 and disables swiping
        // in the pager.
        assertEquals(0, AppSettings.readMode);
        assertFalse(activity.viewPager.isUserInputEnabled());
        // The preview template is exported with the new text size.
        String page = new String(Files.readAllBytes(new File(text.getString("mark", "")).toPath()), StandardCharsets.UTF_8);
        // The template's path is stored under the key mark in libvText; a content size of 20 shows
        // up as 20px in its CSS.
        assertTrue(page.contains("font-size: 20px;"));
        // The preview takes the title size and reloads the exported template.
        TextView previewTitle = activity.previewFragment.getView().findViewById(R.id.pre_title);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, dm), previewTitle.getTextSize(), 0.01f);
        assertEquals("file:///" + text.getString("mark", ""), shadowOf(activity.previewFragment.mWebView).getLastLoadedUrl());

        // White edit is stored, and the editor closes to be reopened with it.
        root.findViewById(R.id.white_text).performClick();
        assertTrue(text.getBoolean("WhiteEdit", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewTakesTheTitleOfTheNoteOpenedFromTheList() {
        // The store is opened before RecordWriter inserts the note "Diary" for book Novel and
        // chapter Part one; the preferences then point the activity at that book and chapter.
        new DataStoreImpl().open(app);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Diary", "Novel", "rain", "2024-01-01 10:00:00",
                "undefined", 0, "Part one", 1, 0);
        AppSettings.currentId = 0;
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putString("currentBook", "Novel")
                .putString("currentChara", "Part one").putBoolean("isFirst", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.viewPager.setCurrentItem(1, false);
        idle();
        activity.editorFragment.getTitleInput().setText("Plan");
        idle();
        // A title typed in the editor reaches the preview's fileTitle.
        assertEquals("Plan", activity.previewFragment.fileTitle);
        RecyclerView list = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // The list is measured and laid out by hand, so its item views exist as children that can
        // be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Clicking the last item opens the Diary note; its title then replaces "Plan" in both the
        // preview field and its header view.
        list.getChildAt(list.getChildCount() - 1).performClick();
        idle();
        assertEquals("Diary", activity.previewFragment.fileTitle);
        assertEquals("Diary", ((TextView) activity.previewFragment.getView().findViewById(R.id.pre_title)).getText().toString());
    }

    @Test
    public void previewFirstShowsTheCurrentNote() {
        new DataStoreImpl().open(app);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Diary", "Novel", "*rain* today", "2024-01-01 10:00:00",
                "undefined", 0, "Part one", 1, 0);
        // The inserted row's id is saved as currentPage, so the activity opens on that note.
        int id = (int) DataStoreImpl.database.compileStatement("select max(id) from mark").simpleQueryForLong();
        AppSettings.currentId = 0;
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("preFirst", true)
                .putBoolean("isFirst", true).putInt("currentPage", id).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With preFirst the preview is page 0, so no page switch is needed before simulating the
        // load.
        assertEquals(0, activity.viewPager.getCurrentItem());
        MarkWebView web = activity.previewFragment.mWebView;
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
        // The stored content of the current note is rendered, and its title is taken over as well.
        assertEquals("javascript:parseMarkdown(\"*rain* today\");", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals("Diary", activity.previewFragment.fileTitle);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real fonts: a missing font file throws
    public void withAMissingFontTheEditorAndThePreviewOpen() {
        // A font path that does not exist makes font loading fail; the editor and the preview must
        // still open.
        app.getSharedPreferences("libvText", Context.MODE_PRIVATE).edit().putString("ttf", "/no/such/font.ttf").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.viewPager.setCurrentItem(1, false);
        idle();
        // The toast uses its own layout, so its text is read from the R.id.text view inside it.
        assertEquals(activity.getString(R.string.set_ttf_e),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void writeModeSwitchesInTheSettingsTabOfAReopenedEditor() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Recreated (as on a rotation), the editor's pages come back from their saved state.
        controller.recreate();
        idle();
        EditorHost editor = null;
        // The EditorHost is taken from the recreated activity's fragment manager, where the
        // framework restored it.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof EditorHost) editor = (EditorHost) f;
        }
        // A new note, then write mode is switched on in the editor's settings tab.
        editor.getFab().performClick();
        editor.getTabLayout().getTabAt(1).select();
        idle();
        SettingsFragment tab = null;
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) tab = (SettingsFragment) f;
        }
        ((CheckBox) tab.getView().findViewById(R.id.write_mode)).setChecked(true);
        // setChecked without a click must still reset readMode and store writeMode, so the tab
        // reacts to checked changes.
        assertEquals(0, AppSettings.readMode);
        assertTrue(app.getSharedPreferences("libvText", Context.MODE_PRIVATE).getBoolean("writeMode", false));
    }
}
