/*
 * Dialog click handler that ignores which button was pressed and always ends the shared selection
 * by calling its finish method.
 */
package dialog;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {

    public final SelectionBase selection;

    public DialogClickListener(PermissionRequest request, SelectionBase selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selection.finish();
    }
}
