/*
 * Callback that PermissionRequest calls with a RationaleScope and the denied permissions the
 * system would explain.
 */
package permission;

import java.util.List;

import dialog.RationaleScope;

/** Explains denied permissions before they are asked for again. */
public interface PermissionRationaleCallback {
    void onPermissionRationale(RationaleScope scope, List<String> permissions);
}
