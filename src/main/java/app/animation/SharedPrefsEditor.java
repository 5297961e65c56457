/*
 * Opens a private SharedPreferences file by name and keeps a single Editor for it. Changes made
 * through editor are stored only after commit or apply is called on it.
 */
package app.animation;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsEditor {

    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    public SharedPrefsEditor(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
