/*
 * Exports notes to a new folder in the app's external files area, named after the current time. It
 * sets the exporter's destination and then asks its presenter to query the "mark" table.
 */
package app.ui;

import app.util.Logger;

import android.content.Context;

import androidx.preference.Preference;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.animation.MarkExporter;
import app.ui.AppSettingsFragment.PreferencesFragment;

public class BackupClickListener implements Preference.OnPreferenceClickListener {
    public final PreferencesFragment host;

    public BackupClickListener(PreferencesFragment host) {
        this.host = host;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MarkExporter exporter = new MarkExporter(this.host.activity);
        Context context = exporter.activity;
        // The pattern uses only digits and hyphens, so it is usable as a directory name; two
        // backups within the same second share one folder.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dataStr = sDateFormat.format(new Date());
        Logger.checkNotNullExpressionValue(dataStr, "sDateFormat.format(java.util.Date())");
        // getExternalFilesDir treats the timestamp as a subfolder name and creates that folder
        // when it is missing.
        exporter.currentPath = context.getExternalFilesDir(dataStr).getAbsolutePath();
        exporter.presenter.queryAll("mark", 0);
        return true;
    }
}
