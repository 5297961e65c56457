package app.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity Navigator【页面打开策略处理类】
 */
public interface ActivityNavigator {
    void launch(AppCompatActivity context, String url, String style);
}
