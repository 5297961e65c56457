/*
 * On a successful insert result, marks the saver's note as being edited and copies the editor's
 * content, title and the new row id into AppSettings. NoteSaver creates it with kind 0 for direct
 * inserts, and PreferenceCallback creates it with kind 1 after a file save; both kinds run the
 * same steps.
 */
package app.notes

import app.core.DataBaseCallback
import app.markdown.tools.AppSettings
import com.fenvilia.lingxi.bean.DataBaseResult

class DatabaseResultHandler(
    val saver: NoteSaver,
    val kind: Int
) : DataBaseCallback {

    override fun onResult(result: DataBaseResult?) {
        when (kind) {
            // Only code 200 changes state, and a null result throws. Setting editing and
            // currentId sends the next saveNote into its update branch.
            0 -> if (result!!.code == 200) {
                AppSettings.editing = true
                AppSettings.currentContent = saver.contentEdit!!.text.toString()
                AppSettings.currentTitle = saver.titleEdit!!.text.toString()
                // The id must come back in data as a Long, and it is narrowed to Int.
                AppSettings.currentId = (result.data.get("id") as Long).toInt()
            }
            else -> if (result!!.code == 200) {
                AppSettings.editing = true
                AppSettings.currentContent = saver.contentEdit!!.text.toString()
                AppSettings.currentTitle = saver.titleEdit!!.text.toString()
                AppSettings.currentId = (result.data.get("id") as Long).toInt()
            }
        }
    }
}
