/*
 * Stores the letter spacing chosen on the seek bar in "libvText" under "letterSpace", updates its
 * label, and applies the value to the editor.
 */
package app.ui;

import android.widget.SeekBar;

import com.fenvilia.lingxi.R;

public class LetterSpaceListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment settings;

    public LetterSpaceListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        settings.prefs.editor.putInt("letterSpace", progress);
        settings.prefs.editor.commit();
        settings.letterSpaceLabel.setText(settings.getString(R.string.letter_space_label) + ":" + progress);
        if (progress >= 0) {
            // Progress counts hundredths of an em, because setLetterSpacing takes ems, so a
            // progress of 5 gives 0.05.
            settings.editView.setLetterSpacing(progress * 0.01f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
