package cn.lantatra.libv.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.R;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Error screen that shows the details carried by the launching intent.
 */
public class CustomErrorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492892);
        TextView textView = findViewById(2131296517);
        textView.setText(CustomActivityOnCrash.getStackTraceFromIntent(getIntent()));
        Button button = findViewById(R.id.rightToLeft);
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        // With no config, the screen closes before any button handler is set.
        if (config == null) {
            //Just close activity if there is no config present
            finish();
            return;
        }
        // Restart is offered only when enabled and a restart activity class exists; otherwise the
        // button closes the application and keeps its default text.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            button.setText(2131755574);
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
