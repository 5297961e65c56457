/*
 * Crash screen opened by the CustomActivityOnCrash library. It shows the stack trace carried in
 * its launch intent and sets up one button. The button restarts the app when the crash config
 * allows a restart, and closes the app otherwise. The screen closes at once when the intent
 * carries no config.
 */
package cn.lantatra.libv.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.R;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import cat.ereza.customactivityoncrash.config.CaocConfig;

public class CustomErrorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fenvilia.lingxi.R.layout.error_activity);
        TextView textView = findViewById(com.fenvilia.lingxi.R.id.enterAlwaysCollapsed);
        // The stack trace text comes from the intent that launched this screen.
        textView.setText(CustomActivityOnCrash.getStackTraceFromIntent(getIntent()));
        Button button = findViewById(R.id.rightToLeft);
        // Declared final so the anonymous click listeners below can capture it.
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        if (config == null) {
            //Just close activity if there is no config present
            finish();
            return;
        }
        // A restart needs both the restart-button setting and a restart activity class. If either
        // is missing, the button closes the app.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            // The text changes only in the restart case. In the close case, the button keeps the
            // text from the layout.
            button.setText(com.fenvilia.lingxi.R.string.error_activity_restart_app);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomActivityOnCrash.restartApplication(CustomErrorActivity.this, config);
                }
            });
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(CustomErrorActivity.this, config);
                }
            });
        }
    }
}
