/*
 * Builds the MarkDownL folder path under external storage once, when the class loads; it ends in a
 * slash.
 */
package app.markdown.tools;

import android.os.Environment;

public class StoragePaths {
    public static final String markDownDir = Environment.getExternalStorageDirectory().toString() + "/MarkDownL/";
}
