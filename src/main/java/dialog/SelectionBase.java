/*
 * Base for the selection a PermissionRequest drives: subclasses decide how missing and re-asked
 * permissions are requested, while finish() always reports back through the request.
 */
package dialog;

import java.util.List;

/**
 * One permission request in progress: asks for what is missing, may ask again after a rationale,
 * and ends by reporting the result through the request.
 */
public abstract class SelectionBase {
    public final PermissionRequest request;

    public SelectionBase(PermissionRequest request) {
        this.request = request;
    }

    /** Asks for the permissions not held yet. */
    public abstract void applyPending();

    /** Asks again for the given permissions. */
    public abstract void mergeAndApply(List<String> permissions);

    /**
     * Hands control to PermissionRequest.finish, which may start one more round for background
     * location using this same selection.
     */
    public void finish() {
        request.finish(this);
    }
}
