/*
 * Checks that FileExporter.copyToDownloads returns true for a readable three-byte file and false
 * for a source file that does not exist, both under the "BackUp" folder argument.
 */
package app.backup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TestApp;

@RunWith(RobolectricTestRunner.class)
public class FileExporterTest {

    @Test
    public void copyTellsWhetherTheBackupWasWritten() throws Exception {
        Application app = TestApp.start();
        File database = new File(app.getFilesDir(), "MarkdateBase");
        // A small non-empty file is written first so the source exists when it is copied.
        Files.write(database.toPath(), new byte[]{1, 2, 3});
        // Robolectric's media store wants a known extension in the name.
        assertTrue(FileExporter.copyToDownloads(app, database, "Miaodi-Data-1.bin", "BackUp"));
        // A source that cannot be read is no backup.
        assertFalse(FileExporter.copyToDownloads(app, new File(app.getFilesDir(), "gone"), "Miaodi-Data-2.bin", "BackUp"));
    }
}
