/*
 * Permission selection that records the permissions already held as granted and finishes at once
 * when none are missing; otherwise it asks the request to prompt. mergeAndApply re-requests the
 * union of the granted and newly selected permissions.
 */
package dialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.util.RecordWriter;

public class SelectableListHelper extends SelectionBase {

    public SelectableListHelper(PermissionRequest request) {
        super(request);
    }

    @Override
    public void applyPending() {
        List<String> missing = new ArrayList<>();

        for (String perm : request.permissions) {
            if (RecordWriter.hasPermission(request.context, perm)) {
                request.granted.add(perm);
            } else {
                missing.add(perm);
            }
        }

        if (missing.isEmpty()) {
            finish();
            return;
        }

        Objects.requireNonNull(request);
        // The whole original list is passed here, not only the missing permissions.
        request.requestPermissions(request.permissions, this);
    }

    @Override
    public void mergeAndApply(List<String> newlySelected) {
        // A set, so a permission that is both granted and newly selected appears once.
        Set<String> finalSet = new HashSet<>(request.granted);
        finalSet.addAll(newlySelected);

        request.requestPermissions(finalSet, this);
    }
}
