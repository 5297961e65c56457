/*
 * Handles three editor toolbar buttons in one click listener, choosing by action code: 0 pastes, 1
 * redoes, and any other value undoes. Each branch first rotates its button and flips the
 * BooleanRef it was given. Paste reads the first clipboard item and hands it to
 * owner.editorHelper. Undo and redo move a cursor (h.index) through the change list in
 * history.history and rewrite the editable text with history.suspended set around the replace.
 * After either, all underline spans are removed and the caret is placed after the restored text.
 */
package app.ui

import android.content.ClipboardManager
import android.text.Selection
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import app.data.DialogHelper
import com.fenvilia.lingxi.R
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * toggle is held by reference, so the flip made on each click is seen by anyone else holding the
 * same BooleanRef.
 */
class EditorToolbarListener(
    val toggle: BooleanRef,
    val owner: EditorHost,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> { // Paste button
                // Spin the button back and forth on every click
                if (!toggle.element) {
                    // Rotation targets are absolute: the first click turns to 360 and the next
                    // turns back to 0, so each click shows a full turn.
                    owner.allButton.animate().rotation(360f)
                } else {
                    owner.allButton.animate().rotation(0f)
                }
                toggle.element = !toggle.element

                val context = owner.requireContext()
                var pastedText = ""
                try {
                    // "clipboard" is the Context.CLIPBOARD_SERVICE name; any exception here only
                    // shows the copy_err toast and leaves pastedText empty, so nothing is
                    // inserted.
                    val clipboard = context.getSystemService("clipboard") as ClipboardManager
                    if (clipboard.hasPrimaryClip() && clipboard.primaryClip!!.itemCount > 0) {
                        // Only the first clip item is read; an item with no text becomes the empty
                        // string.
                        pastedText = clipboard.primaryClip!!.getItemAt(0).text?.toString() ?: ""
                        if (android.text.TextUtils.isEmpty(pastedText)) {
                            pastedText = ""
                        }
                    }
                } catch (e: Exception) {
                    DialogHelper.showToastInContext(context, context.getString(R.string.copy_err))
                }

                // Whitespace-only clipboard text is not inserted.
                if (!pastedText.isBlank() && pastedText.length > 0) {
                    owner.editorHelper!!.insertText(pastedText, pastedText.length)
                }
            }

            1 -> { // Redo button
                if (!toggle.element) {
                    owner.redoButton.animate().rotation(360f)
                } else {
                    owner.redoButton.animate().rotation(0f)
                }
                toggle.element = !toggle.element

                val helper = owner.editorHelper!!
                val undoRedo = helper.history
                undoRedo?.let { history ->
                    // Redo System
                    val change = history.history.let { h ->
                        if (h.index < h.changes.size) {
                            val c = h.changes[h.index]
                            h.index++
                            c
                        } else null
                    }

                    if (change != null) {
                        val editable = history.textView.editableText
                        val start = change.position
                        // The replaced range is the old text the change removed: position 5,
                        // oldText "ab", newText "xyz" replaces 5..7 with "xyz"; a null oldText
                        // makes it a pure insert at 5.
                        val end = start + (change.oldText?.length ?: 0)

                        history.suspended = true
                        editable.replace(start, end, change.newText)
                        history.suspended = false

                        // Clear spans
                        val spans = editable.getSpans(0, editable.length, UnderlineSpan::class.java)
                        for (span in spans) {
                            editable.removeSpan(span)
                        }
                        // Caret lands after the reapplied text, 5 + 3 = 8 in the example above.
                        Selection.setSelection(editable, start + (change.newText?.length ?: 0))
                    }
                }
            }

            else -> { // Undo button
                if (!toggle.element) {
                    owner.undoButton.animate().rotation(360f)
                } else {
                    owner.undoButton.animate().rotation(0f)
                }
                toggle.element = !toggle.element

                val helper = owner.editorHelper!!
                val undoRedo = helper.history
                undoRedo?.let { history ->
                    // Undo System
                    val change = history.history.let { h ->
                        if (h.index != 0) {
                            h.index--
                            h.changes[h.index]
                        } else null
                    }

                    if (change != null) {
                        val editable = history.textView.editableText
                        val start = change.position
                        // Mirror of redo: position 5, newText "xyz" replaces 5..8 with oldText
                        // "ab", and the caret ends at 7; null oldText deletes the range.
                        val end = start + (change.newText?.length ?: 0)

                        history.suspended = true
                        editable.replace(start, end, change.oldText)
                        history.suspended = false

                        // Clear spans
                        val spans = editable.getSpans(0, editable.length, UnderlineSpan::class.java)
                        for (span in spans) {
                            editable.removeSpan(span)
                        }
                        Selection.setSelection(editable, start + (change.oldText?.length ?: 0))
                    }
                }
            }
        }
    }
}
