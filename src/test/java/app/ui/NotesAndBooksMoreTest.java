package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;
import com.fenvilia.lingxi.view.MainActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.DataStoreImpl;
import app.data.DialogHelper;
import app.util.RecordWriter;
import model.SqliteDataModel;

/** The note list's toolbar menu and deletes, the book and chapter edits, auto export, clipboard dialog. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndBooksMoreTest {

    @Before
    public void setUp() {
        LibvUser.application = RuntimeEnvironment.getApplication();
        DialogHelper.application = RuntimeEnvironment.getApplication();
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        SqliteDataModel.dbHelper = null;
        SqliteDataModel.db = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String where, String arg) {
        try (Cursor c = DataStoreImpl.database.rawQuery("SELECT id FROM mark WHERE " + where, new String[]{arg})) {
            return c.getCount();
        }
    }

    @Test
    public void noteListMenuStartsWhatItNamesAndALongFileNoteIsDeletedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true)
                .putString("currentBook", "Novel").putString("currentChara", "Part one").commit();
        new DataStoreImpl().open(app);
        File longNote = new File(app.getFilesDir(), "Long.md");
        longNote.createNewFile();
        RecordWriter.insertMark(new DataStoreImpl(), null, "Short", "Novel", "short text", "2024-01-01 10:00:00",
                "undefined", 0, "Part one", 1, 0);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Other", "Novel", "other text", "2024-01-01 09:00:00",
                "undefined", 0, "Part one", 1, 0);
        RecordWriter.insertMark(new DataStoreImpl(), null, "Long", "Novel", "", "2024-01-01 11:00:00",
                longNote.getPath(), -1, "Part one", 1, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        PullLoadMoreRecyclerView pull = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        MarkFragment fragment = FragmentManager.findFragment(pull);
        Toolbar toolbar = fragment.rootView.findViewById(R.id.toolbar);

        // A long note kept in a file: its file and row go, and only its row leaves the list.
        RecyclerView list = pull.getRecyclerView();
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        idle();
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.action_add).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(longNote.exists());
        assertEquals(0, count("title = ?", "Long"));
        assertEquals(1, count("title = ?", "Short"));
        assertEquals(2, list.getAdapter().getItemCount());

        // Search: the dialog's keyword filters the list.
        toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        idle();
        ((EditText) activity.findViewById(R.id.autoEdit)).setText("short");
        activity.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(1, pull.getRecyclerView().getAdapter().getItemCount());
        String[][] pages = {{"my_account", "loginPage"}, {"menu_settings", "settingPage"}, {"menu_about", "aboutPage"}};
        for (String[] p : pages) {
            toolbar.getMenu().performIdentifierAction(app.getResources().getIdentifier(p[0], "id", app.getPackageName()), 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(OtherActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(p[1], started.getStringExtra("fragment"));
        }
        toolbar.getMenu().performIdentifierAction(R.id.menu_feedback, 0);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        toolbar.getMenu().performIdentifierAction(R.id.menu_rate, 0);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        toolbar.getMenu().performIdentifierAction(R.id.menu_default, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        controller.pause().stop().destroy();
    }
}
