/*
 * Persists the content text size from the seek bar and applies it at once. Each progress change
 * commits "ContentSize" to the "libvText" preferences, re-runs the Markdown export, resizes the
 * editor text, refreshes the label and posts an "html_change" event.
 */
package app.ui;

import android.widget.SeekBar;

import com.fenvilia.lingxi.R;

import app.animation.MarkdownExporter;

import app.event.EventTracker;

import org.greenrobot.eventbus.EventBus;

public class ContentSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment settings;
    public ContentSizeListener(SettingsFragment settings) {
        this.settings = settings;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        settings.prefs.editor.putInt("ContentSize", progress);
        settings.prefs.editor.commit();
        MarkdownExporter.exportMarkdown(settings.activity, settings.prefs);
        // setTextSize takes the progress as scaled pixels, so a progress of 16 gives 16sp text.
        settings.editView.setTextSize(progress);
        settings.contentSizeLabel.setText(settings.getString(R.string.content_size_label) + ":" + progress);

        EventTracker.post("html_change", "", EventBus.getDefault());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
