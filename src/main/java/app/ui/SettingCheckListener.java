/*
 * Handles two settings checkboxes, picked by switchId. Id 0 saves "WhiteEdit", re-exports
 * Markdown, posts "html_change", shows a toast and finishes the activity. Any other id saves
 * "WYSIWYGMode" and applies it to the editor if one is present. Both branches write through the
 * fragment's "libvText" prefs.
 */
package app.ui;

import android.widget.CompoundButton;

import com.fenvilia.lingxi.R;

import app.animation.MarkdownExporter;

import app.data.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import app.sync.MessageBundle;

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public SettingCheckListener(SettingsFragment fragment, int switchId) {
        this.switchId = switchId;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // SettingsFragment passes 0 for the white edit box and 1 for the WYSIWYG box.
        switch (switchId) {
            case 0:
                fragment.prefs.editor.putBoolean("WhiteEdit", isChecked);
                fragment.prefs.editor.commit();
                MarkdownExporter.exportMarkdown(fragment.activity, fragment.prefs);
                EventBus.getDefault().post(new MessageBundle("html_change", ""));
                DialogHelper.showToastMessage(fragment.activity.getString(R.string.white_edit_changed));
                fragment.activity.finish();
                return;
            default:
                fragment.prefs.editor.putBoolean("WYSIWYGMode", isChecked);
                fragment.prefs.editor.commit();
                // editView may be null; in that case only the preference changes.
                if (fragment.editView != null) {
                    fragment.editView.setWYSIWYGMode(isChecked);
                    return;
                }
                return;
        }
    }

    public final int switchId;
    public final SettingsFragment fragment;
}
