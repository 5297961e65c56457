/*
 * Connects a rationale callback to the request and selection being explained, so the dialog's
 * buttons can resume that same selection.
 */
package dialog;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * Given to a rationale callback: shows why the denied permissions are needed. The positive button
 * asks for them again, the negative one ends the request.
 */
public class RationaleScope {
    public final PermissionRequest request;
    public final SelectionBase selection;

    public RationaleScope(PermissionRequest request, SelectionBase selection) {
        this.request = request;
        this.selection = selection;
    }

    public void showReasonDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        // Not cancelable, so the dialog closes only through one of its buttons and the selection
        // always continues one way or the other.
        new AlertDialog.Builder(request.context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> selection.mergeAndApply(permissions))
                .setNegativeButton(negativeText, new DialogClickListener(request, selection))
                .show();
    }
}
