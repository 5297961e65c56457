/*
 * Saves the note in the title and content editors either as a new database record or as an update
 * to the record in AppSettings.currentId, choosing by the global editing flag. Content over 500000
 * characters is first written to a markdown file by FileSaveTask, and a PreferenceCallback writes
 * the record once the file save reports back; shorter content goes to RecordWriter directly. The
 * title and file path are held in Ref boxes, and the time in dateStamp, so that the callback reads
 * the values chosen here.
 */
package app.notes

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.animation.FileSaveTask
import app.animation.FileUtils
import app.animation.SharedPrefsEditor
import app.core.DataStoreImpl
import app.core.Tracker
import app.markdown.tools.AppSettings
import app.util.RecordWriter
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

class NoteSaver(
    var contentEdit: EditText?,
    prefsStore: SharedPrefsEditor?,
    var activity: AppCompatActivity,
    var dataModel: Tracker?,
    var titleEdit: EditText?
) {
    /**
     * Set on every save and read later by PreferenceCallback as the record's timestamp; it is also
     * passed to the file save.
     */
    var dateStamp: String = ""

    fun saveNote() {
        val title = Ref.ObjectRef<String>()
        title.element = TextReader.readText(titleEdit)
        dateStamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        if (title.element.contentEquals("")) {
            // An empty title is replaced by the current time in the yyyy-MM-dd(HHmmss) pattern.
            title.element = SimpleDateFormat("yyyy-MM-dd(HHmmss)").format(Date())
        }
        val dataStore = DataStoreImpl()
        dataStore.open(activity)
        // The update branch needs both a remembered content and the editing flag, which
        // DatabaseResultHandler sets after the first insert succeeds.
        if (AppSettings.currentContent != null && AppSettings.editing) {
            AppSettings.isOnline = 0
            // Large contents are written to a markdown file before the record is updated
            if (contentEdit!!.text.length > 500000) {
                val path = Ref.ObjectRef<String>()
                val storedPath = AppSettings.onlineId
                path.element = storedPath
                // The stored path is reused only if its last three characters are .md. Otherwise a
                // new file named from dateStamp is created and kept in onlineId, so later large
                // saves write to that same file.
                if (storedPath.subSequence(storedPath.length - 3, path.element.length) != ".md") {
                    val filePath: String = FileUtils.createExternalFile(activity, dateStamp, "md")
                    path.element = filePath
                    AppSettings.onlineId = filePath
                }
                // The record update happens later, in PreferenceCallback kind 0, after the file
                // has been written.
                FileSaveTask(
                    activity,
                    path.element,
                    dateStamp,
                    TextReader.readText(contentEdit),
                    PreferenceCallback(dataStore, title, this, path)
                ).execute()
            } else {
                RecordWriter.updateMark(
                    dataStore,
                    null,
                    AppSettings.currentId,
                    title.element,
                    TextReader.readText(contentEdit),
                    AppSettings.currentTag,
                    dateStamp,
                    AppSettings.onlineId,
                    AppSettings.isOnline,
                    AppSettings.chapter,
                    AppSettings.readMode,
                    AppSettings.rank
                )
            }
            // The AppSettings snapshot is refreshed at once, even while a file save may still be
            // running.
            AppSettings.currentContent = TextReader.readText(contentEdit)
            AppSettings.currentTitle = TextReader.readText(titleEdit)
        } else if (!AppSettings.editing) {
            if (!TextChecks.textEquals(
                    contentEdit,
                    "null cannot be cast to non-null type java.lang.String",
                    ""
                )
            ) {
                if (title.element.contentEquals("")) {
                    return
                }
            }
            // A new note without an online id gets the placeholder undefined.
            if (AppSettings.onlineId == null) {
                AppSettings.onlineId = "undefined"
            }
            // A new large note is written to a fresh file, and PreferenceCallback kind 1 then
            // inserts the record and stores the path in onlineId.
            if (contentEdit!!.text.length > 500000) {
                val filePath: String = FileUtils.createExternalFile(activity, dateStamp, "md")
                FileSaveTask(
                    activity,
                    filePath,
                    dateStamp,
                    TextReader.readText(contentEdit),
                    PreferenceCallback(filePath, dataStore, title, this)
                ).execute()
            } else {
                // DatabaseResultHandler kind 0 switches to editing mode with the new id when the
                // insert returns code 200.
                RecordWriter.insertMark(
                    dataStore,
                    DatabaseResultHandler(this, 0),
                    title.element,
                    AppSettings.currentTag,
                    TextReader.readText(contentEdit),
                    dateStamp,
                    AppSettings.onlineId,
                    AppSettings.isOnline,
                    AppSettings.chapter,
                    AppSettings.readMode,
                    AppSettings.rank
                )
            }
        }
    }
}
