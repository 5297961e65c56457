package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import model.RequestCallback
import app.data.DialogHelper
import org.greenrobot.eventbus.EventBus
import app.sync.MessageBundle
import com.fenvilia.lingxi.R

/**
 * onSuccess copies the note's share text to the clipboard. onFailure shows its first argument
 * as a toast.
 */
class ShareHandler(val host: MarkDetailFragment) : RequestCallback {

    override fun onSuccess(vararg args: String) {
        // Post the share event
        EventBus.getDefault().post(MessageBundle("had_shared", host.noteId))

        // Get activity
        val activity = host.hostActivity

        // Build the share text from a string resource and the note id
        val shareUrlBase = host.getString(R.string.on_shared)
        val noteId = host.noteId
        // The note id is appended directly to the resource string, with no separator.
        val shareUrl = shareUrlBase + noteId

        // Copy to clipboard
        val clipboardManager = activity.getSystemService("clipboard") as ClipboardManager
        val clip = ClipData.newPlainText("Label", shareUrl)
        clipboardManager.setPrimaryClip(clip)

        // Show toast
        DialogHelper.showToastInContext(activity, activity.getString(R.string.get_markdown))
    }

    override fun onFailure(vararg args: String) {
        // Needs at least one argument. An empty call throws ArrayIndexOutOfBoundsException.
        DialogHelper.showToastMessage(args[0])
    }
}
