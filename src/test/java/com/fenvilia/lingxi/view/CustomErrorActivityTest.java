/*
 * Tests CustomErrorActivity, the screen shown after a crash, both with hand-built intents and
 * through the crash library's real install path. The first test supplies the library's extras
 * directly. It checks the shown stack trace and the button label for restart and no-restart
 * configs, and that an intent without the extras finishes the activity at once. The second test
 * creates the init provider named in the manifest, throws on the main thread from MainActivity and
 * passes the exception to the thread's handler. It then expects the error activity to be started
 * with the trace.
 */
package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilia.lingxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.TestApp;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

@RunWith(RobolectricTestRunner.class)
public class CustomErrorActivityTest {

    // The crash library fills these extras when it starts the error activity.
    private static Intent crash(CaocConfig config) {
        // CaocConfig travels as a Serializable extra, so the activity reads the restart setting
        // from the intent rather than from a global.
        return new Intent(RuntimeEnvironment.getApplication(), CustomErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom")
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config);
    }

    @Test
    public void showsTheDetailsAndOffersRestartOrClose() {
        CaocConfig restart = new CaocConfig();
        restart.setShowRestartButton(true);
        // With restart shown and a restart class set, buttonClose is expected to carry the restart
        // label instead of the close label.
        restart.setRestartActivityClass(ReadPageActivity.class);
        CustomErrorActivity activity = Robolectric.buildActivity(CustomErrorActivity.class, crash(restart)).setup().get();
        assertEquals("java.lang.IllegalStateException: boom",
                ((TextView) activity.findViewById(R.id.textViewStackTrace)).getText().toString());
        assertEquals(activity.getString(R.string.error_activity_restart_app),
                ((Button) activity.findViewById(R.id.buttonClose)).getText().toString());

        CaocConfig close = new CaocConfig();
        close.setShowRestartButton(false);
        // A config with restart turned off makes the same button fall back to the close label.
        activity = Robolectric.buildActivity(CustomErrorActivity.class, crash(close)).setup().get();
        assertEquals(activity.getString(R.string.error_close_app),
                ((Button) activity.findViewById(R.id.buttonClose)).getText().toString());

        // With no crash extras at all, the activity is expected to finish itself instead of
        // showing an empty report.
        activity = Robolectric.buildActivity(CustomErrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomErrorActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** Where the library ends the process (Process.killProcess, then System.exit) the run goes on; unlike a SecurityManager, this works on every JDK. */
    @Implements(CustomActivityOnCrash.class)
    public static class ProcessStaysAlive {
        /**
         * The empty body replaces the library's killCurrentProcess; the shadow applies only
         * because instrumentedPackages lists the library package.
         */
        @Implementation
        protected static void killCurrentProcess() {
        }
    }

    @Test
    @Config(instrumentedPackages = "cat.ereza.customactivityoncrash", shadows = ProcessStaysAlive.class)
    @SuppressWarnings("unchecked")
    public void anUncaughtExceptionInMainActivityOpensTheCrashScreen() throws Exception {
        android.app.Application app = TestApp.start();
        // Installing the library replaces the default uncaught handler, so the original is kept
        // and restored in finally for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // As on a device, the init provider the manifest declares installs the library before any activity.
            ProviderInfo init = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".customactivityoncrashinitprovider", 0);
            // init.name is the provider class from the manifest; creating it through Robolectric
            // runs its onCreate before any activity starts.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(init.name)).create(init);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            try {
                // On the main thread, runOnUiThread runs the lambda at once, so the exception
                // surfaces here rather than inside a looper.
                main.runOnUiThread(() -> { throw new IllegalStateException("boom"); });
            } catch (IllegalStateException e) {
                // What the runtime does with an exception that leaves the main thread's loop.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
            // The started intent is read from the application's shadow.
            Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(CustomErrorActivity.class.getName(), started.getComponent().getClassName());
            // The crashing activity must be finishing once the handler has run.
            assertTrue(main.isFinishing());
            CustomErrorActivity error = Robolectric.buildActivity(CustomErrorActivity.class, started).setup().get();
            // startsWith is used because the real trace continues with stack frames after the
            // message.
            assertTrue(((TextView) error.findViewById(R.id.textViewStackTrace)).getText().toString()
                    .startsWith("java.lang.IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
