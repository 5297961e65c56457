/*
 * Persists the title text size chosen on the seek bar under "TitleSize" in "libvText", resizes
 * titleEdit, refreshes the label, and posts an "html_title_change" event carrying the new size.
 */
package app.ui;

import android.widget.SeekBar;

import com.fenvilia.lingxi.R;

import org.greenrobot.eventbus.EventBus;

import app.sync.MessageBundle;

import app.text.IndexFormatter;

public class TitleSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment settings;

    public TitleSizeListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        settings.prefs.editor.putInt("TitleSize", progress);
        settings.prefs.editor.commit();
        settings.titleEdit.setTextSize(progress);
        settings.titleSizeLabel.setText(settings.getString(R.string.title_size_label) + ":" + progress);

        // Unlike ContentSizeListener, no Markdown export runs here; the new size travels in the
        // event payload.
        EventBus.getDefault().post(new MessageBundle("html_title_change", IndexFormatter.format("", progress)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
