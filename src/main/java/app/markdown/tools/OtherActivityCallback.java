/*
 * Permission callback for OtherActivity that handles both the rationale step and the final result.
 * Before the request, type chooses which text explains it. Afterwards a grant is forwarded on the
 * default EventBus as a "Save_permission_ok" MessageBundle carrying the activity's pending option,
 * and a denial shows a warning toast.
 */
package app.markdown.tools;

import app.util.Logger;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;

import java.util.List;

import app.sync.MessageBundle;

import app.data.DialogHelper;

import dialog.RationaleScope;

import org.greenrobot.eventbus.EventBus;

import permission.PermissionRationaleCallback;
import com.permissionx.guolindev.callback.RequestCallback;

public final class OtherActivityCallback implements PermissionRationaleCallback, RequestCallback {
    public final OtherActivity activity;
    public final int type;

    @Override // com.permissionx.guolindev.callback.RequestCallback
    public void onResult(boolean granted, List grantedList, List deniedList) {
        Logger.log(activity, "this$0");
        if (granted) {
            EventBus messageBus = EventBus.getDefault();
            // The activity's pendingOption must be set before the request finishes, since it
            // travels with the event as its payload.
            String option = activity.pendingOption;
            Logger.checkNotNull(option);
            messageBus.post(new MessageBundle("Save_permission_ok", option));
            return;
        }
        DialogHelper.showToastResource(R.string.storage_permission_required_warn);
    }

    @Override // permission.PermissionRationaleCallback
    public void onPermissionRationale(RationaleScope scope, List list) {
        // Type 0 shows the protocol text and any other type shows the privacy text; both dialogs
        // use the agree and cancel labels for their buttons.
        switch (this.type) {
            case 0:
                Logger.log(activity, "this$0");
                Logger.log(scope, "scope");
                scope.showReasonDialog(list, activity.getString(R.string.protocol_html_content), activity.getString(R.string.agree), activity.getString(R.string.cancel));
                return;
            default:
                Logger.log(activity, "this$0");
                Logger.log(scope, "scope");
                scope.showReasonDialog(list, activity.getString(R.string.privacy_html_content), activity.getString(R.string.agree), activity.getString(R.string.cancel));
                return;
        }
    }

    public OtherActivityCallback(OtherActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
