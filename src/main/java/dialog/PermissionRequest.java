/*
 * Runs one permission request for an activity: request() calls a SelectableListHelper's
 * applyPending, and asking goes through requestPermissions. Answers come back through a headless
 * ResultFragment into onPermissionsResult, which records them in the shared granted and denied
 * sets. It then either hands explainable denials to the rationale callback or ends the selection.
 * finish() may start one more round for background location alone, then removes the fragment and
 * reports to the callback. The selection field is overwritten on each round, so answers always go
 * to the latest one.
 */
package dialog;

import android.Manifest;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import permission.PermissionRationaleCallback;

/**
 * Asks for runtime permissions for an activity. Permissions already held count as granted, the
 * rest are asked for; background location, when required, is asked for on its own afterwards.
 * The rationale callback, if set, may explain permissions that were denied and ask again.
 */
public class PermissionRequest {
    public final FragmentActivity context;
    public final Set<String> permissions;
    final boolean requireBackgroundLocation;
    /** Counted as denied without being asked for. */
    final Set<String> permissionsWontRequest;
    /**
     * Insertion-ordered, so the lists given to the callback follow the order permissions were
     * answered in; a permission granted in a later round is taken back out of denied.
     */
    public final Set<String> granted = new LinkedHashSet<>();
    final Set<String> denied = new LinkedHashSet<>();
    public PermissionRationaleCallback explainReasonCallback;
    RequestCallback requestCallback;
    /**
     * The selection the latest dialog belongs to; onPermissionsResult ends this one or passes it
     * to the rationale scope.
     */
    SelectionBase selection;

    public PermissionRequest(FragmentActivity context, Set<String> permissions, boolean requireBackgroundLocation,
                             Set<String> permissionsWontRequest) {
        this.context = context;
        this.permissions = permissions;
        this.requireBackgroundLocation = requireBackgroundLocation;
        this.permissionsWontRequest = permissionsWontRequest;
    }

    public void request(RequestCallback callback) {
        requestCallback = callback;
        new SelectableListHelper(this).applyPending();
    }

    /** Shows the system dialog for the given permissions; the answer goes back to the selection. */
    public void requestPermissions(Collection<String> requested, SelectionBase selection) {
        this.selection = selection;
        FragmentManager manager = context.getSupportFragmentManager();
        // Reuses a fragment left from an earlier round, such as the background-location one, so
        // the activity holds only one launcher; commitNow attaches a new one synchronously so its
        // launcher is ready for launch below.
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(ResultFragment.TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, ResultFragment.TAG).commitNow();
        }
        // Set on every call, since a fragment found by tag may still point to an earlier request.
        fragment.request = this;
        fragment.launcher.launch(requested.toArray(new String[0]));
    }

    /** Denied permissions that the system would explain go to the rationale callback, if any. */
    void onPermissionsResult(Map<String, Boolean> results) {
        List<String> explainable = new ArrayList<>();
        for (Map.Entry<String, Boolean> result : results.entrySet()) {
            String permission = result.getKey();
            if (result.getValue()) {
                granted.add(permission);
                denied.remove(permission);
            } else {
                denied.add(permission);
                // Denials the system will not explain, such as ones marked never ask again, stay
                // denied without reaching the rationale callback.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    explainable.add(permission);
                }
            }
        }
        // With no callback or nothing explainable, the round ends at once; otherwise the callback
        // decides, through the RationaleScope, whether to ask again or end.
        if (explainReasonCallback != null && !explainable.isEmpty()) {
            explainReasonCallback.onPermissionRationale(new RationaleScope(this, selection), explainable);
        } else {
            selection.finish();
        }
    }

    /** Called when the selection ends: asks for background location if still due, else reports. */
    void finish(SelectionBase selection) {
        String background = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        // Asked at most once. After its answer the permission sits in granted or denied, so the
        // next finish goes on to report. For example, a first round granting everything leads to a
        // dialog for background location alone, and then to finish again.
        if (requireBackgroundLocation && !granted.contains(background) && !denied.contains(background)) {
            requestPermissions(Collections.singleton(background), selection);
            return;
        }
        Fragment fragment = context.getSupportFragmentManager().findFragmentByTag(ResultFragment.TAG);
        if (fragment != null) {
            // The removal is allowed even after the activity's state has been saved.
            context.getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        List<String> deniedList = new ArrayList<>(denied);
        // Permissions never asked for are appended after the answered denials; the first callback
        // argument is true only when both are empty.
        deniedList.addAll(permissionsWontRequest);
        if (requestCallback != null) {
            requestCallback.onResult(deniedList.isEmpty(), new ArrayList<>(granted), deniedList);
        }
    }

    /** Holds the launcher of the system permission dialog for the activity. */
    public static class ResultFragment extends Fragment {
        static final String TAG = "dialog.PermissionRequest";
        PermissionRequest request;
        /**
         * Registered as a field initializer, before the fragment is created, as the Activity
         * Result API requires; answers go to whichever request last set the request field.
         */
        final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), results -> request.onPermissionsResult(results));
    }
}
