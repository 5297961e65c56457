/*
 * Opens a private SharedPreferences file by name and keeps it with one editor, so callers read and
 * write through the same pair.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public SettingsStore(Context context, String name){
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
