/*
 * Saves the seek bar's line spacing as "lineSpace" in "libvText", shows it on the label and
 * applies it to the editor.
 */
package app.ui;

import android.widget.SeekBar;

import com.fenvilia.lingxi.R;

public class LineSpaceListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment settings;

    public LineSpaceListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        settings.prefs.editor.putInt("lineSpace", progress);
        settings.prefs.editor.commit();
        settings.lineSpaceLabel.setText(settings.getString(R.string.line_space_label) + ":" + progress);
        if (progress >= 0) {
            // setLineSpacing(add, mult) adds progress pixels of extra space with a multiplier of
            // 1, so a progress of 12 adds 12px per line.
            settings.editView.setLineSpacing(progress, 1.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
