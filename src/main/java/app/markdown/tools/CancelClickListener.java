/*
 * Handles a dialog button by cancelling the dialog it belongs to; the EditorHelper passed in is
 * not kept.
 */
package app.markdown.tools;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(EditorHelper editorHelper) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
