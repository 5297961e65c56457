/*
 * Checks clipboard capture in MainActivity with the "fast" setting on. Each resume compares the
 * clipboard text with the last captured text kept under "oldClip". New text is stored as a mark
 * row, and repeated text is ignored. With "record_dialog" also on, the text waits for an answer in
 * a fragment shown in R.id.continer: "ok" stores it, "mid" empties the clipboard.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.TestApp;
import app.core.DataStoreImpl;

@RunWith(RobolectricTestRunner.class)
public class ClipboardCaptureTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    /**
     * Counts mark rows whose content equals the text exactly. The cursor is closed by
     * try-with-resources.
     */
    private static int rows(String content) {
        try (Cursor c = DataStoreImpl.database.rawQuery("SELECT id FROM mark WHERE content = ?", new String[]{content})) {
            return c.getCount();
        }
    }

    @Test
    public void newClipboardTextBecomesANoteOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        // The "fast" switch as the account page stores it.
        settings.edit().putBoolean("isAgree", true).putBoolean("fast", true).commit();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Buy milk"));

        // setup() runs create, start and resume, and the first capture already happens on that
        // pass.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows("Buy milk"));
        // The stored last capture is what lets the repeat below be recognised and skipped.
        assertEquals("Buy milk", settings.getString("oldClip", ""));

        // The same text again is not stored twice; new text is.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows("Buy milk"));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Call Anna"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows("Call Anna"));

        // With record_dialog on, the dialog asks: "ok" stores the text, "mid" clears the clipboard.
        settings.edit().putBoolean("record_dialog", true).commit();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "See dentist"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With the dialog on, nothing is stored until the dialog is answered.
        assertEquals(0, rows("See dentist"));
        controller.get().getSupportFragmentManager().findFragmentById(R.id.continer).getView().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows("See dentist"));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Private"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().getSupportFragmentManager().findFragmentById(R.id.continer).getView().findViewById(R.id.mid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows("Private"));
        // The clip is replaced with empty text rather than removed, so item 0 still exists and
        // reads "".
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        controller.pause().stop().destroy();
    }
}
