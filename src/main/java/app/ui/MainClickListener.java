/*
 * Handles clicks in the main activity. The mode fixed at construction selects one of four actions:
 * open the start drawer, pass the clicked view to the editor or preview fragment, or build a book
 * or chapter chooser. Each chooser clears its lists on AppState and then queries the DataStore
 * through a DataResultHandler. It then copies those lists into arrays for an AlertDialog and hands
 * the chosen value array to the dialog's item listener. The column sets for the queries are static
 * HashSets on RecordWriter. They are built on first use and reused by every later click.
 */
package app.ui;

import app.util.Logger;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.MainActivity;

import java.util.HashSet;

import app.util.RecordWriter;

import app.core.DataStore;

import app.markdown.tools.AppSettings;

/**
 * One listener class serves several views, and mode picks the handler. Mode 1 and any mode above 5
 * both forward to editorFragment; modes 4 and 5 both forward to previewFragment.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    /**
     * Read on every click, so one instance always runs the same handler.
     */
    public final int mode;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                openDrawer(activity, view);
                break;
            case 1:
                forwardEncrypt(activity, view);
                break;
            case 2:
                chooseBook(activity, view);
                break;
            case 3:
                chooseChapter(activity, view);
                break;
            case 4:
                forwardToHtml(activity, view);
                break;
            case 5:
                forwardToPdf(activity, view);
                break;
            default:
                forwardDecrypt(activity, view);
                break;
        }
    }

    private final void openDrawer(MainActivity mainActivity, View view) {
        Logger.checkNotNullParameter(mainActivity, "this$0");
        // The drawer layout must already be set on the activity; checkNotNull is applied to it
        // before use.
        DrawerLayout layout = mainActivity.drawerLayout;
        Logger.checkNotNull(layout);
        // The start drawer opens animated; if there is no such drawer,
        // DrawerLayout throws.
        layout.openDrawer(Gravity.START, true);
    }

    private final void forwardEncrypt(MainActivity mainActivity, View view) {
        Logger.checkNotNullParameter(mainActivity, "this$0");
        EditorHost fragment = mainActivity.editorFragment;
        Logger.checkNotNull(fragment);
        Logger.checkNotNullExpressionValue(view, "it");
        fragment.handleClick(view);
    }

    private final void chooseBook(MainActivity mainActivity, View view) {
        Logger.checkNotNullParameter(mainActivity, "this$0");
        AppState dataSource = mainActivity.appState;
        Logger.checkNotNull(dataSource);
        // Both lists are cleared first so that entries from a previous chooser are not shown again
        // before the new query's handler adds its rows.
        dataSource.tagContents.clear();
        dataSource.tags.clear();
        DataStore store = dataSource.store;

        // The column set is built once and kept in a static field, so a later click reuses the
        // same set object instead of allocating a new one.
        if (RecordWriter.bookColumns == null) {
            RecordWriter.bookColumns = new HashSet<>();
            RecordWriter.bookColumns.add("tag");
            RecordWriter.bookColumns.add("content");
            RecordWriter.bookColumns.add("pir");
        }

        // DataResultHandler kind 0 fills tagContents and tags, and chooseChapter uses kind 1 for
        // its own lists.
        store.query("book", "", RecordWriter.bookColumns, new DataResultHandler(dataSource, 0));
        // The dialog shows whatever the handler has added to the lists by the time query returns.
        // The labels come from tagContents and the listener's array from tags.
        String[] items = dataSource.tagContents.toArray(new String[0]);
        String[] values = dataSource.tags.toArray(new String[0]);
        // Picking an item goes to BookChangeDialogListener with the tag values, and the cancel
        // button gets a NoOpClickListener.
        new AlertDialog.Builder(dataSource.activity).setTitle(dataSource.activity.getResources().getString(R.string.choose_book_title)).setItems(items, new BookChangeDialogListener(dataSource, values)).setNegativeButton(dataSource.activity.getString(R.string.cancel_choice), new NoOpClickListener(dataSource)).show();
    }

    private final void chooseChapter(MainActivity mainActivity, View view) {
        Logger.checkNotNullParameter(mainActivity, "this$0");
        AppState dataSource = mainActivity.appState;
        Logger.checkNotNull(dataSource);
        // Like chooseBook, this clears the chapter lists before querying so that a repeated click
        // does not stack old entries.
        dataSource.chapterContents.clear();
        dataSource.chapterTitles.clear();
        DataStore store = dataSource.store;
        // Single quotes are doubled so the tag stays inside the SQL string literal
        String where = " WHERE tag = '" + String.valueOf(AppSettings.currentTag).replace("'", "''") + "'";

        if (RecordWriter.chapterColumns == null) {
            RecordWriter.chapterColumns = new HashSet<>();
            RecordWriter.chapterColumns.add("chapter");
            RecordWriter.chapterColumns.add("content");
        }

        // The where clause is passed as built. For example, currentTag Tom's gives WHERE tag =
        // 'Tom''s'. A null tag becomes the text null through String.valueOf.
        store.query("chapter", where, RecordWriter.chapterColumns, new DataResultHandler(dataSource, 1));
        String[] items = dataSource.chapterContents.toArray(new String[0]);
        String[] values = dataSource.chapterTitles.toArray(new String[0]);
        // Picks go to CharacterChoiceListener with the chapter titles. The cancel button uses
        // NoOpDialogClickListener, unlike the NoOpClickListener in chooseBook.
        new AlertDialog.Builder(dataSource.activity).setTitle(dataSource.activity.getResources().getString(R.string.choose_chapter_title)).setItems(items, new CharacterChoiceListener(dataSource, values)).setNegativeButton(dataSource.activity.getString(R.string.cancel_choice), new NoOpDialogClickListener(dataSource)).show();
    }

    private final void forwardToHtml(MainActivity mainActivity, View view) {
        Logger.checkNotNullParameter(mainActivity, "this$0");
        MarkdownFragment fragment = mainActivity.previewFragment;
        Logger.checkNotNull(fragment);
        Logger.checkNotNullExpressionValue(view, "it");
        fragment.handleActionClick(view);
    }

    private final void forwardToPdf(MainActivity mainActivity, View view) {
        Logger.checkNotNullParameter(mainActivity, "this$0");
        MarkdownFragment fragment = mainActivity.previewFragment;
        Logger.checkNotNull(fragment);
        Logger.checkNotNullExpressionValue(view, "it");
        fragment.handleActionClick(view);
    }

    private final void forwardDecrypt(MainActivity mainActivity, View view) {
        Logger.checkNotNullParameter(mainActivity, "this$0");
        EditorHost fragment = mainActivity.editorFragment;
        Logger.checkNotNull(fragment);
        Logger.checkNotNullExpressionValue(view, "it");
        fragment.handleClick(view);
    }
}
