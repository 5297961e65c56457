/*
 * Serves as two unrelated listeners chosen by kind. As a FileSaveTask result listener it finishes
 * a large note save by writing a database record, where kind 0 updates and kind 1 inserts. As a
 * preference change listener, kind 2, it saves a new language and restarts the settings screen.
 * The five fields hold different types depending on the constructor, and each handler casts them
 * back, so a handler called on an instance of another kind fails at those casts;
 * onPreferenceChange does not check kind.
 */
package app.notes

import android.content.Intent
import android.content.SharedPreferences
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.animation.FileSaveTask
import app.core.DataStoreImpl
import app.data.DialogHelper
import app.markdown.tools.AppSettings
import app.sync.SyncEntry
import app.util.RecordWriter
import app.ui.AppSettingsFragment
import com.fenvilia.lingxi.OtherActivity
import com.fenvilia.lingxi.R
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class PreferenceCallback : FileSaveTask.SaveResultListener, Preference.OnPreferenceChangeListener {
    val kind: Int
    val pathOrPreference: Any
    val storeOrFragment: Any
    val titleOrEditor: Any
    val saverOrEntries: Any

    /**
     * Kind 1 is used for a new note whose content was saved to path.
     */
    constructor(path: String, dataStore: DataStoreImpl, title: Ref.ObjectRef<String>, saver: NoteSaver) {
        kind = 1
        pathOrPreference = path
        storeOrFragment = dataStore
        titleOrEditor = title
        saverOrEntries = saver
    }

    /**
     * Kind 0 is used when updating an existing note; path is a Ref holding the file path that
     * NoteSaver settled on.
     */
    constructor(dataStore: DataStoreImpl, title: Ref.ObjectRef<String>, saver: NoteSaver, path: Ref.ObjectRef<String>) {
        kind = 0
        storeOrFragment = dataStore
        titleOrEditor = title
        saverOrEntries = saver
        pathOrPreference = path
    }

    /**
     * Kind 2 is used for the language ListPreference.
     */
    constructor(
        fragment: AppSettingsFragment.PreferencesFragment,
        prefsEditor: SharedPreferences.Editor,
        langPref: ListPreference,
        languageEntries: Array<CharSequence>
    ) {
        kind = 2
        storeOrFragment = fragment
        titleOrEditor = prefsEditor
        pathOrPreference = langPref
        saverOrEntries = languageEntries
    }

    override fun onResult(success: Boolean) {
        when (kind) {
            0 -> {
                val dataStore = storeOrFragment as DataStoreImpl
                val title = titleOrEditor as Ref.ObjectRef<String>
                val saver = saverOrEntries as NoteSaver
                val path = pathOrPreference as Ref.ObjectRef<String>
                if (success) {
                    // currentId holds the id stored when this note was first inserted.
                    val id = AppSettings.currentId
                    // Only the first 500 characters go into the record, the full text is in the file
                    val content = saver.contentEdit!!.text.toString().substring(0, 500)
                    // Passes the file path where NoteSaver passes onlineId, and -1 as the online
                    // flag instead of AppSettings.isOnline.
                    RecordWriter.updateMark(
                        dataStore,
                        null,
                        id,
                        title.element,
                        content,
                        AppSettings.currentTag,
                        saver.dateStamp,
                        path.element,
                        -1,
                        AppSettings.chapter,
                        AppSettings.readMode,
                        AppSettings.rank
                    )
                    // The note list read the row before this file save; it reloads the row, or
                    // reopening the note from the list would load only the 500-character start.
                    EventBus.getDefault().post(SyncEntry("DataBaseUpdate", 0, id, "", "", "", "", "", 0, ""))
                } else {
                    val activity = saver.activity
                    // A failed file save only shows a toast, and no record is written.
                    DialogHelper.showActivityToast(activity, activity.getString(R.string.toast_save_failed))
                }
            }
            else -> {
                val path = pathOrPreference as String
                val dataStore = storeOrFragment as DataStoreImpl
                val title = titleOrEditor as Ref.ObjectRef<String>
                val saver = saverOrEntries as NoteSaver
                if (success) {
                    // Storing the .md path means the next large save of this note passes
                    // NoteSaver's suffix check and rewrites the same file.
                    AppSettings.onlineId = path
                    // The kind 1 handler sets editing and currentId when the insert succeeds, so
                    // later saves update this row.
                    val handler = DatabaseResultHandler(saver, 1)
                    val account = AppSettings.currentTag
                    val content = saver.contentEdit!!.text.toString().substring(0, 500)
                    RecordWriter.insertMark(
                        dataStore,
                        handler,
                        title.element,
                        account,
                        content,
                        saver.dateStamp,
                        path,
                        -1,
                        AppSettings.chapter,
                        AppSettings.readMode,
                        AppSettings.rank
                    )
                } else {
                    val activity = saver.activity
                    DialogHelper.showActivityToast(activity, activity.getString(R.string.toast_save_failed))
                }
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment = storeOrFragment as AppSettingsFragment.PreferencesFragment
        val prefsEditor = titleOrEditor as SharedPreferences.Editor
        val langPref = pathOrPreference as ListPreference
        val languageEntries = saverOrEntries as Array<CharSequence>
        val value = newValue as String?
        prefsEditor.putString("language", value).commit()
        // The summary shows the display entry at the same index as the chosen value.
        langPref.summary = languageEntries[langPref.findIndexOfValue(value)]
        // Restart the screen so the new language takes effect
        val intent = Intent(fragment.activity, OtherActivity::class.java).putExtra("fragment", "settingPage")
        fragment.activity.finish()
        fragment.startActivity(intent)
        // Returning true lets the preference keep the new value as well.
        return true
    }
}
