/*
 * Drives OtherActivity's login, register and account pages under Robolectric against a Python test
 * server started before each test and destroyed after. Helpers post forms straight to that server
 * to prepare users, read the latest toast, and fetch preferences from the settings host fragment.
 * waitFor polls while idling the main looper so replies from background work get delivered. Each
 * test resets statics through TestApp.start, and ApiConfig.base is cleared afterwards.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.TestApp;
import app.sync.ContentHolder;
import config.ApiConfig;

/** Account jobs against the server stand-in stubs/api_server.py. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    Process server;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        server = TestApp.startApiServer();
    }

    @After
    public void tearDown() {
        server.destroy();
        // Cleared so later tests in the same JVM do not call a server that has stopped.
        ApiConfig.base = null;
    }

    static JSONObject post(String path, String form) throws Exception {
        return new JSONObject(postRaw(path, form));
    }

    static String postRaw(String path, String form) throws Exception {
        // Goes straight to the test server, bypassing the app, to set up users; setDoOutput makes
        // the request a POST with the raw form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.base + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Only the first line of the reply is read, which post expects to be one JSON object.
        return new BufferedReader(new InputStreamReader(c.getInputStream())).readLine();
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds in all; each turn idles the main
        // looper so callbacks posted by background work run, and the final check decides the
        // result.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    static String toastText() {
        // Null until any toast has been shown; otherwise the text of the R.id.text view inside the
        // latest toast's view, so only toasts built with such a view can be read.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static OtherActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class).putExtra("fragment", page);
        // setup() runs create, start, postCreate, resume and visible, and idling then runs
        // whatever those steps posted.
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * EventBus subscriber collecting the text of each posted ContentHolder; the copy-on-write list
     * tolerates posts arriving from another thread.
     */
    public static class Events {
        public final List<String> texts = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ContentHolder holder) {
            texts.add(holder.text);
        }
    }

    @Test
    public void login() throws Exception {
        // The user is created on the test server first, so only the login screen itself is under
        // test.
        post("/user/register", "username=ann&code=pw1");
        OtherActivity activity = open("loginPage");
        EditText user = activity.findViewById(R.id.password_et);
        EditText password = activity.findViewById(R.id.old_password_et);

        activity.findViewById(R.id.cv_login).performClick();
        // With both fields empty, the input_not_null toast is already showing right after the
        // click, with no waiting.
        assertEquals(activity.getString(R.string.input_not_null), toastText());

        user.setText("ann");
        password.setText("wrong");
        activity.findViewById(R.id.cv_login).performClick();
        // The test server's error message becomes the toast text.
        assertTrue(waitFor(() -> "username or password error".equals(toastText())));

        password.setText("pw1");
        Events events = new Events();
        // Registered before the click so the LoginSuccess post is caught.
        EventBus.getDefault().register(events);
        activity.findViewById(R.id.cv_login).performClick();
        SharedPreferences prefs = activity.getSharedPreferences("libvUser", Context.MODE_PRIVATE);
        // A finishing activity marks a successful login, and the stored profile is checked only
        // after that.
        assertTrue(waitFor(activity::isFinishing));
        EventBus.getDefault().unregister(events);
        assertEquals("ann", prefs.getString("un", null));
        // The stored code has 32 characters, the token the test server's login returns, not the
        // typed "pw1".
        assertEquals(32, prefs.getString("code", "").length());
        assertTrue(events.texts.contains("LoginSuccess"));
    }

    @Test
    public void register() throws Exception {
        OtherActivity activity = open("loginPage");
        // The sign-up button switches to the register form, and idling lets that finish before its
        // fields are looked up.
        activity.findViewById(R.id.cv_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.input_name)).setText("bea");
        ((EditText) activity.findViewById(R.id.input_email)).setText("pw2");
        activity.findViewById(R.id.card_view).performClick();

        // Success shows the pop_new_text toast, and the later direct login proves the account
        // exists; the text typed into input_email is what that login uses as its code.
        assertTrue(waitFor(() -> activity.getString(R.string.pop_new_text).equals(toastText())));
        assertEquals(200, post("/user/login", "username=bea&code=pw2").getInt("code"));
    }

    @Test
    public void expiredVipIsSwitchedOff() throws Exception {
        post("/user/register", "username=cid&code=pw3");
        // The login reply's info field is the session code later stored in libvUser.
        String code = post("/user/login", "username=cid&code=pw3").getString("info");
        String objectId = post("/user/info", "username=cid&code=" + code).getString("objectId");
        // Per this test's name, days=0 on the server's test route leaves cid with VIP that has
        // already expired.
        post("/test/grantVip", "username=cid&days=0");
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences user = app.getSharedPreferences("libvUser", Context.MODE_PRIVATE);
        SharedPreferences settings = app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        // commit writes synchronously, so the profile and settings are stored before the page
        // starts.
        user.edit().putString("un", "cid").putString("code", code).putString("ObjectId", objectId).commit();
        // fast starts on so the test can observe it being turned off.
        settings.edit().putBoolean("fast", true).commit();

        open("loginPage");

        // The stored VIP value becomes the objectId and then fast turns off, while the user stays
        // logged in as cid.
        assertTrue(waitFor(() -> objectId.equals(user.getString("VIP", ""))));
        assertTrue(waitFor(() -> !settings.getBoolean("fast", true)));
        assertEquals("cid", user.getString("un", ""));
    }

    /** Registers and logs in a user on the stand-in and stores the profile as the login does; returns its objectId. */
    static String loggedIn(String name, String password) throws Exception {
        post("/user/register", "username=" + name + "&code=" + password);
        String code = post("/user/login", "username=" + name + "&code=" + password).getString("info");
        String objectId = post("/user/info", "username=" + name + "&code=" + code).getString("objectId");
        RuntimeEnvironment.getApplication().getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit()
                .putString("un", name).putString("code", code).putString("ObjectId", objectId).commit();
        return objectId;
    }

    static androidx.preference.Preference pref(OtherActivity activity, String key) {
        // The preference list is the child fragment tagged "preference" inside the settings host;
        // findPreference returns null for an unknown key.
        return ((androidx.preference.PreferenceFragmentCompat) settingsHost(activity).getChildFragmentManager()
                .findFragmentByTag("preference")).findPreference(key);
    }

    static Fragment settingsHost(OtherActivity activity) {
        // Null when no SettingsHostFragment is in the activity's top-level manager.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsHostFragment) {
                return fragment;
            }
        }
        return null;
    }

    /** Settings lists anywhere in the activity: in its manager or a child manager. */
    static int settingsLists(OtherActivity activity) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Counts top-level fragments and their direct children only; deeper nesting is not
            // searched.
            count += fragment instanceof SettingsHostFragment.PrefsFragment ? 1 : 0;
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                count += child instanceof SettingsHostFragment.PrefsFragment ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void accountSettingsAreListedOnceAfterTheViewOrActivityIsRecreated() {
        // Built as a controller so the same activity can be recreated later in the test.
        ActivityController<OtherActivity> page = Robolectric.buildActivity(OtherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class).putExtra("fragment", "userPage")).setup();
        FragmentManager manager = page.get().getSupportFragmentManager();
        Fragment host = settingsHost(page.get());
        // Detaching and reattaching the host destroys and rebuilds its view without recreating the
        // fragment; the settings list must not be added a second time.
        manager.beginTransaction().detach(host).commitNow();
        manager.beginTransaction().attach(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, settingsLists(page.get()));
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.settings_container)).getChildCount());

        // recreate destroys the activity and restores its fragments from saved state, and the list
        // and container counts must both still be one.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, settingsLists(page.get()));
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.settings_container)).getChildCount());
    }

    @Test
    public void accountPageShowsIdKeepsVipSwitchesOffAndLogsOut() throws Exception {
        String objectId = loggedIn("dan", "pw4");
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        OtherActivity activity = open("userPage");

        // l-code's summary shows the account's objectId, and activate shows havent_active for this
        // user, who was never granted VIP.
        assertEquals(objectId, pref(activity, "l-code").getSummary());
        assertEquals(activity.getString(R.string.havent_active), pref(activity, "activate").getSummary());
        androidx.preference.SwitchPreference fast = (androidx.preference.SwitchPreference) pref(activity, "fast_record");
        // Without VIP the fast_record switch is disabled, and calling its change listener directly
        // with true must still leave the fast setting false.
        assertFalse(fast.isEnabled());
        fast.callChangeListener(true);
        assertFalse(settings.getBoolean("fast", false));

        androidx.preference.Preference exit = pref(activity, "exit");
        // The click listener is called directly; logging out empties the stored username and
        // finishes the activity.
        exit.getOnPreferenceClickListener().onPreferenceClick(exit);
        assertEquals("", new LibvUser().getUsername());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountEditChangesNameAndEmail() throws Exception {
        loggedIn("eve", "pw5");
        OtherActivity activity = open("userPage");
        androidx.preference.Preference change = pref(activity, "change");
        // Opens the edit form, and idling lets its views appear before they are looked up.
        change.getOnPreferenceClickListener().onPreferenceClick(change);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.accont_name)).setText("eve2");
        // send_code_btn submits the new name, and waitFor polls until LibvUser reads "eve2" back.
        activity.findViewById(R.id.send_code_btn).performClick();
        assertTrue(waitFor(() -> "eve2".equals(new LibvUser().getUsername())));
        ((EditText) activity.findViewById(R.id.email_sign_in_button)).setText("eve@mail.example");
        // active_btn submits the email typed into email_sign_in_button in the same way.
        activity.findViewById(R.id.active_btn).performClick();
        assertTrue(waitFor(() -> "eve@mail.example".equals(new LibvUser().getEmail())));
        // Logging in as eve2 with the old password shows the rename reached the test server and
        // kept the password.
        assertEquals(200, post("/user/login", "username=eve2&code=pw5").getInt("code"));
    }
}
