/*
 * Theme switch on the background chooser. It stores the deepText flag through the activity's
 * settings editor and a theme name through a second editor, then recolours a preview label:
 * checked gives "default" with black text, and unchecked gives "dark" with white text.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvilia.lingxi.view.BackgroundChooseActivity;

public final class ThemeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final BackgroundChooseActivity activity;
    /**
     * A separate editor from activity.settings.editor; the flag and the theme name are committed
     * apart, one after the other.
     */
    public final SharedPreferences.Editor editor;
    public final TextView view;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // deepText always follows the switch, before the theme branch runs.
        activity.settings.editor.putBoolean("deepText", isChecked);
        activity.settings.editor.commit();
        if (isChecked) {
            // Each branch commits its own write, so the theme name is stored even when the method
            // returns early.
            editor.putString("theme", "default").commit();
            view.setTextColor(Color.BLACK);
            return;
        }
        editor.putString("theme", "dark").commit();
        view.setTextColor(Color.WHITE);
    }

    public ThemeCheckedListener(BackgroundChooseActivity backgroundChooseActivity, SharedPreferences.Editor editor, TextView textView) {
        this.activity = backgroundChooseActivity;
        this.editor = editor;
        this.view = textView;
    }
}
