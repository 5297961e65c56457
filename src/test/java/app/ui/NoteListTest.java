/*
 * Drives MainActivity's note list in Robolectric over notes stored in SQLite. Each test writes the
 * current book and chapter to preferences, opens the database and inserts marks before building
 * the activity, so the first load already sees them. The list and its MarkFragment are reached
 * through the PullLoadMoreRecyclerView. The main looper is idled after every action so posted work
 * runs before the checks. One test covers paging, search, opening and deleting a note; the other
 * checks that a multi-select delete leaves the adapter holding exactly the ids still in the table.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.MainActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.TestApp;
import app.core.DataStoreImpl;
import app.sync.MessageBundle;
import app.util.RecordWriter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The where clause is concatenated but its value is bound as a parameter; the result is the
     * number of matching mark rows.
     */
    private static int count(String where, String arg) {
        try (Cursor c = DataStoreImpl.database.rawQuery("SELECT id FROM mark WHERE " + where, new String[]{arg})) {
            return c.getCount();
        }
    }

    @Test
    public void notesOfTheCurrentChapterArePagedSearchedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        // currentBook and currentChara choose which notes the list shows, so the Diary note
        // inserted below never appears in it.
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true)
                .putString("currentBook", "Novel").putString("currentChara", "Part one").commit();
        // Opening the store sets the static DataStoreImpl.database that insertMark and count use.
        new DataStoreImpl().open(app);
        for (int i = 1; i <= 17; i++) {
            RecordWriter.insertMark(new DataStoreImpl(), null, "Note " + i, "Novel",
                    i == 5 ? "remember the lighthouse" : "text " + i, String.format("2024-01-01 10:%02d:00", i),
                    "undefined", 0, "Part one", 1, 0);
        }
        RecordWriter.insertMark(new DataStoreImpl(), null, "Elsewhere", "Diary", "text", "2024-01-02 10:00:00",
                "undefined", 0, "Part one", 1, 0);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        PullLoadMoreRecyclerView pull = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView list = pull.getRecyclerView();
        MarkFragment fragment = FragmentManager.findFragment(pull);
        // The first page shows 15 of the 17 Novel notes, and onLoadMore brings in the remaining 2.
        assertEquals(15, list.getAdapter().getItemCount());
        fragment.onLoadMore();
        idle();
        assertEquals(17, list.getAdapter().getItemCount());

        // The toolbar's search dialog posts the keyword.
        EventBus.getDefault().post(new MessageBundle("search_content", "lighthouse"));
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // A tap opens the note in the editor: MainActivity stores it as the current page.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        idle();
        int id;
        try (Cursor c = DataStoreImpl.database.rawQuery("SELECT id FROM mark WHERE title = ?", new String[]{"Note 5"})) {
            c.moveToFirst();
            id = c.getInt(0);
        }
        // currentPage must hold the id of the tapped note.
        assertEquals(id, app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getInt("currentPage", -1));

        // Long press, check the row, delete FAB, confirm: the note leaves SQLite and the list.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        idle();
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.action_add).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("content = ?", "remember the lighthouse"));
        // 17 minus the deleted note leaves 16, and the list shows 0 because it is still filtered
        // to the single match.
        assertEquals(16, count("tag = ?", "Novel"));
        assertEquals(0, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void multiSelectDeleteKeepsTheListInStepWithSqlite() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putBoolean("isAgree", true)
                .putString("currentBook", "Novel").putString("currentChara", "Part one").commit();
        new DataStoreImpl().open(app);
        // 18 notes: 15 on the first page, and all 18 after onLoadMore.
        for (int i = 1; i <= 18; i++) {
            RecordWriter.insertMark(new DataStoreImpl(), null, "Note " + i, "Novel", "text " + i,
                    String.format("2024-01-01 10:%02d:00", i), "undefined", 0, "Part one", 1, 0);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        PullLoadMoreRecyclerView pull = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView list = pull.getRecyclerView();
        MarkFragment fragment = FragmentManager.findFragment(pull);
        fragment.onLoadMore();
        idle();
        assertEquals(18, list.getAdapter().getItemCount());
        // The delete button stays hidden until a long press starts selection mode.
        assertEquals(View.GONE, activity.findViewById(R.id.action_add).getVisibility());

        // Long press, then check the rows at positions 2 and 17 and delete them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_add).getVisibility());
        for (int position : new int[]{2, 17}) {
            // Position 17 is off screen at first, so the list is scrolled and laid out again to
            // bind its holder; findViewHolderForAdapterPosition returns null for unbound
            // positions.
            list.scrollToPosition(position);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            ((CheckBox) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check)).setChecked(true);
        }
        activity.findViewById(R.id.action_add).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Comparing sets of ids rather than counts also catches a list that removed the wrong
        // rows.
        Set<Integer> shown = new HashSet<>();
        for (Map<String, Object> row : fragment.adapter.items) {
            shown.add(Integer.parseInt(String.valueOf(row.get("id"))));
        }
        Set<Integer> stored = new HashSet<>();
        try (Cursor c = DataStoreImpl.database.rawQuery("SELECT id FROM mark WHERE tag = ?", new String[]{"Novel"})) {
            while (c.moveToNext()) {
                stored.add(c.getInt(0));
            }
        }
        // 18 minus the two checked rows leaves 16.
        assertEquals(16, stored.size());
        assertEquals(stored, shown);
        controller.pause().stop().destroy();
    }
}
