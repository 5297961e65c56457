/*
 * Defines how an activity is taken through login with a username and code.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity Navigator【页面打开策略处理类】
 */
public interface ActivityNavigator {
    void login(AppCompatActivity activity, String username, String code);
}
