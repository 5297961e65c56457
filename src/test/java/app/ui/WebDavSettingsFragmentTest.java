/*
 * Tests the WebDAV settings page against the live server. The page is opened from the settings
 * preference screen, and the save button starts a connection check whose result comes back later
 * as a toast. A wrong password must leave webdav switched off, and a right one must store the
 * flag, URL, user name and password. waitFor polls the shown toasts while idling the main looper.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.TestApp;

/** Against the real WebDAV server of build/webdav (started by .ci/run). */
@RunWith(RobolectricTestRunner.class)
public class WebDavSettingsFragmentTest {
    static final String URL = "http://127.0.0.1:8087/";

    Application app;

    @Before
    public void setUp() {
        app = TestApp.start();
    }

    @Test
    public void badServerTurnsWebdavOffGoodOneIsStoredAndConfirmed() throws Exception {
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("fragment", "settingPage")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_other);
        AppSettingsFragment.PreferencesFragment prefs = (AppSettingsFragment.PreferencesFragment)
                settings.getChildFragmentManager().findFragmentByTag("preference");
        prefs.findPreference(app.getString(R.string.setting_belonged_book)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager manager = activity.getSupportFragmentManager();
        // Clicking the preference adds the WebDAV page on top, so it is the last fragment in the
        // manager's list.
        WebDavSettingsFragment page = (WebDavSettingsFragment) manager.getFragments().get(manager.getFragments().size() - 1);

        ((CheckBox) page.rootView.findViewById(R.id.webdav_check)).setChecked(true);
        ((EditText) page.rootView.findViewById(R.id.input_web_url)).setText(URL);
        ((EditText) page.rootView.findViewById(R.id.input_web_name)).setText("writer");
        ((EditText) page.rootView.findViewById(R.id.input_web_pass)).setText("wrong");
        page.rootView.findViewById(R.id.webdav_config_save).performClick();
        String cant = app.getString(R.string.cant_connect_server);
        waitFor(() -> toasts().contains(cant));
        SharedPreferences stored = app.getSharedPreferences("libvSettings", 0);
        // The default is true, so this passes only if false was actually written.
        assertFalse(stored.getBoolean("webdav", true));

        ((CheckBox) page.rootView.findViewById(R.id.webdav_check)).setChecked(false);
        ((CheckBox) page.rootView.findViewById(R.id.webdav_check)).setChecked(true);
        ((EditText) page.rootView.findViewById(R.id.input_web_pass)).setText("lingxi-dav");
        page.rootView.findViewById(R.id.webdav_config_save).performClick();
        String succ = app.getString(R.string.webdav_config_succ);
        waitFor(() -> toasts().contains(succ));
        // The default here is false, so only a stored true passes.
        assertTrue(stored.getBoolean("webdav", false));
        assertEquals(URL, stored.getString("web_url", ""));
        assertEquals("writer", stored.getString("web_name", ""));
        assertEquals("lingxi-dav", stored.getString("web_pass", ""));
    }

    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each toast's text is read from the view with id text in its custom layout.
            texts.add(((TextView) toast.getView().findViewById(com.yalantis.ucrop.R.id.text)).getText().toString());
        }
        return texts;
    }

    /** Runs the main looper until the check thread's message has arrived (at most 20 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms give at most 20 s, and idling lets the check thread's posted message
        // run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message lists every toast shown, to show what arrived instead.
        assertTrue("timed out; toasts: " + toasts(), done.getAsBoolean());
    }
}
