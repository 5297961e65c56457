/*
 * Runs a permission request for the backup without a layout of its own. It builds the set of
 * storage permissions to ask for. Depending on the platform and target level, it then moves
 * background location out of that set or marks it denied. Both sets go to a PermissionRequest with
 * an ActionDispatcher for explaining reasons, and the result goes to an ActionHandler that also
 * holds a new DatabaseBackup.
 */
package com.fenvilia.lingxi.view;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.os.Build.VERSION.SDK_INT;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import settings.ActionHandler;

import app.animation.DatabaseBackup;

import dialog.PermissionRequest;

import app.ui.helpers.ActionDispatcher;

/**
 * Requests the storage permissions for the backup, then closes.
 */
public class BackUpActivity extends AppCompatActivity {

    public static final int NONE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DatabaseBackup backup = new DatabaseBackup();
        // Mutable because background location may be removed from it below.
        final Set<String> requiredPermissions = new HashSet<>(Arrays.asList(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"));
        // Starts empty and only gains background location on platforms below Q.
        final Set<String> deniedPermissions = new HashSet<>();
        final boolean requestBackgroundLocation;
        // Taken only when background location is part of the requested set.
        if (requiredPermissions.contains(ACCESS_BACKGROUND_LOCATION)) {
            int sdkInt = SDK_INT;
            final int targetSdkVersion = this.getApplicationInfo().targetSdkVersion;
            // From Android 11, when the app also targets it, background location has to be asked
            // apart from the other permissions, so it leaves the batch and
            // requestBackgroundLocation is set.
            if (sdkInt >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
                requestBackgroundLocation = true;
                requiredPermissions.remove(ACCESS_BACKGROUND_LOCATION);

            } else {
                // The permission does not exist below Android 10, so there it is counted as denied
                // instead of asked; on Android 10 itself it stays in the batch.
                if (sdkInt < Build.VERSION_CODES.Q) {
                    requiredPermissions.remove(ACCESS_BACKGROUND_LOCATION);
                    deniedPermissions.add(ACCESS_BACKGROUND_LOCATION);
                }
                requestBackgroundLocation = false;
            }
        } else {
            requestBackgroundLocation = false;
        }
        final PermissionRequest permissionRequest = new PermissionRequest(this, requiredPermissions, requestBackgroundLocation, deniedPermissions);
        permissionRequest.explainReasonCallback = new ActionDispatcher(this);

        final ActionHandler actionHandler = new ActionHandler(this, backup);
        // The activity shows no screen of its own, but stays until the handler gets the result
        // (the permission dialog and its result need it alive); the handler then finishes it.
        permissionRequest.request(actionHandler);
    }


}
