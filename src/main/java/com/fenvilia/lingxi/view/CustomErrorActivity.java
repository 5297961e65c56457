/*
 * Shows the stack trace of a crash reported by CustomActivityOnCrash and offers a single button
 * that either restarts or closes the app, depending on the crash configuration carried in the
 * launching intent.
 */
package com.fenvilia.lingxi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.R;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Custom error activity
 */
public class CustomErrorActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_activity);

        TextView textViewStackTrace = findViewById(R.id.textViewStackTrace);
        String errorDetails = CustomActivityOnCrash.getStackTraceFromIntent(getIntent());
        textViewStackTrace.setText(errorDetails);

        Button buttonAction = findViewById(R.id.buttonClose);
        // Without a configuration in the intent there is nothing to restart or close with, so the
        // screen finishes right away, before any listener is set.
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        if (config == null) {
            finish();
            return;
        }
        // Restart is offered only when the configuration both enables the button and names an
        // activity to restart. Otherwise the button keeps its layout text and closes the app.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            buttonAction.setText(R.string.error_activity_restart_app);
            buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomActivityOnCrash.restartApplication(CustomErrorActivity.this, config);
                }
            });
        } else {
            buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomActivityOnCrash.closeApplication(CustomErrorActivity.this, config);
                }
            });
        }
    }
}
