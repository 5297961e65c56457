/*
 * One checkbox listener serves three screens, and the constructor that built it picks which: mode
 * 0 tracks row selection in a MarkDataAdapter, mode 1 stores the "default_wall" flag, and any
 * other mode stores the "webdav" flag. The target is kept as Object and cast back in
 * onCheckedChanged, so mode and target type must match as the constructors pair them. Both
 * preference branches write through the target's SharedPrefsEditor field and commit after each
 * toggle.
 */
package app.markdown.list;

import android.widget.CompoundButton;

import com.fenvilia.lingxi.view.BackgroundChooseActivity;

import java.util.Objects;

import app.animation.SharedPrefsEditor;
import app.ui.WebDavSettingsFragment;

public final class CompoundButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                MarkDataAdapter markDataAdapter = (MarkDataAdapter) target;
                Objects.requireNonNull(markDataAdapter);
                // The row position comes from the button's tag, which must hold an Integer; a
                // button without a tag unboxes null and throws.
                int position = (Integer) compoundButton.getTag();
                // Checking records the flag and the row's item under the same position, so
                // checkedStates and selectedItems stay keyed alike; unchecking drops the entry
                // from both.
                if (isChecked) {
                    markDataAdapter.checkedStates.put(position, true);
                    markDataAdapter.selectedItems.put(position, markDataAdapter.items.get(position));
                    return;
                } else {
                    markDataAdapter.checkedStates.delete(position);
                    markDataAdapter.selectedItems.remove(Integer.valueOf(position));
                    return;
                }
            case 1:
                BackgroundChooseActivity backgroundChooseActivity = (BackgroundChooseActivity) target;
                SharedPrefsEditor prefsEditor = backgroundChooseActivity.settings;
                prefsEditor.editor.putBoolean("default_wall", isChecked);
                prefsEditor.editor.commit();
                return;
            default:
                WebDavSettingsFragment webDavSettingsFragment = (WebDavSettingsFragment) target;
                Objects.requireNonNull(webDavSettingsFragment);
                // Both branches store the new isChecked value under "webdav" and commit; they
                // differ only in the literal written.
                if (isChecked) {
                    webDavSettingsFragment.settings.editor.putBoolean("webdav", true);
                    webDavSettingsFragment.settings.editor.commit();
                    return;
                } else {
                    webDavSettingsFragment.settings.editor.putBoolean("webdav", false);
                    webDavSettingsFragment.settings.editor.commit();
                    return;
                }
        }
    }

    /**
     * Each constructor fixes the mode that onCheckedChanged switches on, together with the object
     * that mode casts target to.
     */
    public CompoundButtonCheckListener(BackgroundChooseActivity backgroundChooseActivity) {
        this.mode = 1;
        this.target = backgroundChooseActivity;
    }

    public CompoundButtonCheckListener(MarkDataAdapter markDataAdapter) {
        this.mode = 0;
        this.target = markDataAdapter;
    }

    public CompoundButtonCheckListener(WebDavSettingsFragment webDavSettingsFragment) {
        this.mode = 2;
        this.target = webDavSettingsFragment;
    }
}
