/*
 * Packs one of several UI or sync jobs into a Runnable. Each public constructor stores its
 * argument as payload together with a fixed kind code, and run switches on that code and casts
 * payload back to the type that constructor took. The jobs show a toast, delete a remote page,
 * report an error on a detail screen, check the clipboard for new text, pull note pages from
 * WebDAV or a paged API, or reload a list from its first page. Any state the jobs read or change
 * lives on the payload objects.
 */
package app.markdown.list

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import app.animation.PageApi
import app.animation.VipManager
import app.core.YunDeleteCallback
import app.data.DialogHelper
import app.sync.NoopListener
import app.sync.SyncUploadThread
import app.sync.SyncState
import app.ui.BookEditFragment
import app.ui.MarkDetailFragment
import app.ui.MarkFragment
import app.ui.MarkLoadCallback
import app.ui.NotificationCallback
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.bean.LibvUser
import model.ArticleRequestCallback

class TaskRunnable : Runnable {
    /**
     * Kind codes are 0 for the message array, 1 for the upload thread, 2 for the article loader, 3
     * for the delete callback, 4 for the book edit fragment, 5 for the mark fragment and 6 for the
     * notification callback.
     */
    val kind: Int
    val payload: Any

    /**
     * Kept private so kind and payload are only paired through the typed constructors below; a
     * mismatched pair would fail at the cast in run.
     */
    private constructor(arg: Any, index: Int) {
        kind = index
        payload = arg
    }

    override fun run() {
        when (kind) {
            // Only the first string of the array is shown, and an empty array throws here.
            0 -> DialogHelper.showToastMessage((payload as Array<String>)[0])
            1 -> {
                uploadFailedPage()
                return
            }
            2 -> {
                // Kinds 2 and 3 differ only in payload type and in the order of the two fragment
                // calls; the presenter's view must be a MarkDetailFragment or the cast throws.
                val loader = payload as ArticleRequestCallback
                (loader.presenter.view as MarkDetailFragment).showErrorMessage()
                (loader.presenter.view as MarkDetailFragment).dismissProgress()
            }
            3 -> {
                val callback = payload as YunDeleteCallback
                (callback.presenter.view as MarkDetailFragment).dismissProgress()
                (callback.presenter.view as MarkDetailFragment).showErrorMessage()
            }
            4 -> {
                val fragment = payload as BookEditFragment
                val ctx: Context = fragment.activity
                // Text stays empty when there is no clip, no item, or the first item carries no
                // text, so the check below ignores those cases.
                var text = ""
                try {
                    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    if (clipboard.hasPrimaryClip()) {
                        if (clipboard.primaryClip!!.itemCount > 0) {
                            text = clipboard.primaryClip!!.getItemAt(0).text?.toString() ?: ""

                            if (TextUtils.isEmpty(text)) {
                                text = ""
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any error while reading the clipboard shows a toast and is treated as an
                    // empty clip.
                    DialogHelper.showToastInContext(ctx, ctx.getString(R.string.clip_view_hs))
                    text = ""
                }
                fragment.currentClip = text
                // With record_dialog set to true the user is asked through a dialog first; when it
                // is false or unset the clip is saved straight away.
                val show: Boolean = fragment.prefs.preferences.getBoolean("record_dialog", false)
                // Only react to clipboard text that is new since the last saved clip
                if (!fragment.currentClip.contentEquals("") && !fragment.currentClip.contentEquals(fragment.savedClip)) {
                    if (show) {
                        try {
                            DialogHelper.showMessageDialog(
                                fragment.activity,
                                "Clip",
                                fragment.getString(R.string.clip_dialog_title),
                                fragment.getString(R.string.content_input_tj) + fragment.currentClip,
                                fragment.getString(R.string.save_success_btn),
                                fragment.getString(R.string.cancel_label),
                                true,
                                fragment.getString(R.string.record_close_tip)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        fragment.saveClipboard()
                    }
                }
            }
            5 -> {
                val fragment = payload as MarkFragment
                if (fragment.webdavEnabled) {
                    try {
                        val client = fragment.webdavClient
                        val builder = StringBuilder()
                        val webUrl = fragment.prefs.preferences.getString("web_url", "")
                        // The listed folder is web_url with Markdown/ appended, so a web_url of
                        // base/ lists base/Markdown/, and a missing web_url lists just Markdown/.
                        fragment.syncRemoteTree(client.list(builder.append(webUrl ?: "").append("Markdown/").toString()))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The loading flag is cleared here only on failure; this branch does not
                        // clear it after a successful listing.
                        SyncState.getInstance().setLoading(false)
                    }
                } else {
                    // Example: if the callback for page 0 sets pageCount to 2, the loop goes on to
                    // query pages 1 and 2 before it stops.
                    fragment.pageCount = 0
                    var i = 0
                    // The page count may grow while pages are being loaded
                    while (i <= fragment.pageCount) {
                        // columnCount works as a handshake. It is set to 1 before each query, and
                        // the loop below spins on this thread until the callback writes another
                        // value, so pages load one at a time and in order.
                        fragment.columnCount = 1
                        PageApi().queryPages(i, MarkLoadCallback(fragment, i))
                        // Wait until the callback has handled this page
                        while (fragment.columnCount == 1) {
                        }
                        i++
                    }
                    SyncState.getInstance().setLoading(false)
                }
                return
            }
            else -> {
                val callback = payload as NotificationCallback
                // The adapter is redrawn, then emptied, and paging restarts from offset 0 with
                // page 0 before the pull-to-load indicator is ended.
                callback.owner.adapter.notifyDataSetChanged()
                val fragment: MarkFragment = callback.owner
                fragment.adapter.clearItems()
                fragment.loadOffset = 0
                fragment.loadPage(0, false)
                callback.owner.pullLoadMoreView.setPullLoadMoreCompleted()
            }
        }
    }

    private fun uploadFailedPage() {
        // Deletes the remote page whose id is the task's pageId with new appended (pageId 42 gives
        // 42new), under the current user's name and the code saved for the task's activity; the
        // result goes to a NoopListener.
        val page = (payload as SyncUploadThread).task
        val pageId: String = page.pageId
        val api = PageApi()
        api.deletePage(
            LibvUser().username,
            VipManager().getSavedCode(page.activity),
            pageId + "new",
            NoopListener(page)
        )
    }

    constructor(thread: SyncUploadThread) : this(thread, 1)

    constructor(loader: ArticleRequestCallback) : this(loader, 2)

    constructor(callback: YunDeleteCallback) : this(callback, 3)

    constructor(fragment: BookEditFragment) : this(fragment, 4)

    /**
     * Code 6 has no case of its own in run and is handled by the else branch.
     */
    constructor(callback: NotificationCallback) : this(callback, 6)

    constructor(fragment: MarkFragment) : this(fragment, 5)

    constructor(messages: Array<String>) : this(messages, 0)
}
