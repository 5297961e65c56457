/*
 * Shared handlers, one per action code, that turn preference clicks and permission results into
 * events on the default EventBus. The five constants differ only in action, and only
 * onPreferenceClick reads it, so onResult and onActivityResult behave the same for every instance.
 */
package app.markdown.tools;

import androidx.preference.Preference;

import com.fenvilia.lingxi.R;

import java.util.List;

import app.sync.SyncEntry;

import app.data.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import app.event.EventTracker;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.permissionx.guolindev.callback.RequestCallback;

public final class PermissionActionHandler implements RequestCallback, Preference.OnPreferenceClickListener, ActivityResultCallback {
    public static final PermissionActionHandler LOAD_PAGE = new PermissionActionHandler(3);
    public static final PermissionActionHandler IMAGE_RESULT = new PermissionActionHandler(4);
    public static final PermissionActionHandler CALENDAR_PERMISSION = new PermissionActionHandler(2);
    public static final PermissionActionHandler BACKUP = new PermissionActionHandler(1);
    public static final PermissionActionHandler TODO_DOWNLOAD = new PermissionActionHandler(0);
    public final int action;

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference it) {
        switch (this.action) {
            case 1:
                EventTracker.post("choose_back_up", "", EventBus.getDefault());
                return true;
            case 3:
                EventTracker.post("loadPage", "", EventBus.getDefault());
                return true;
            default:
                EventBus.getDefault().post(new SyncEntry("TodoDownload", 0, 0, "", "", "", "", "", 0, ""));
                return true;
        }
    }

    @Override // com.permissionx.guolindev.callback.RequestCallback
    public void onResult(boolean granted, List grantedList, List deniedList) {
        if (granted) {
            EventTracker.post("cal_permission_ok", "", EventBus.getDefault());
        } else {
            DialogHelper.showToastResource(R.string.storage_permission_required_warn);
        }
    }

    public PermissionActionHandler(int action) {
        this.action = action;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object model) {
        ActivityResult result = (ActivityResult) model;
    }
}
