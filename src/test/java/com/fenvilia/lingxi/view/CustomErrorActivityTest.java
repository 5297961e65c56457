package com.fenvilia.lingxi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilia.lingxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cat.ereza.customactivityoncrash.config.CaocConfig;

@RunWith(RobolectricTestRunner.class)
public class CustomErrorActivityTest {

    // The crash library fills these extras when it starts the error activity.
    private static Intent crash(CaocConfig config) {
        return new Intent(RuntimeEnvironment.getApplication(), CustomErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom")
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config);
    }

    @Test
    public void showsTheDetailsAndOffersRestartOrClose() {
        CaocConfig restart = new CaocConfig();
        restart.setShowRestartButton(true);
        restart.setRestartActivityClass(ReadPageActivity.class);
        CustomErrorActivity activity = Robolectric.buildActivity(CustomErrorActivity.class, crash(restart)).setup().get();
        assertEquals("java.lang.IllegalStateException: boom",
                ((TextView) activity.findViewById(R.id.textViewStackTrace)).getText().toString());
        assertEquals(activity.getString(R.string.error_activity_restart_app),
                ((Button) activity.findViewById(R.id.buttonClose)).getText().toString());

        CaocConfig close = new CaocConfig();
        close.setShowRestartButton(false);
        activity = Robolectric.buildActivity(CustomErrorActivity.class, crash(close)).setup().get();
        assertEquals(activity.getString(R.string.error_close_app),
                ((Button) activity.findViewById(R.id.buttonClose)).getText().toString());

        activity = Robolectric.buildActivity(CustomErrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomErrorActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
