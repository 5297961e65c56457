/*
 * Builds a storage permission request in onCreate and hands it to PermissionRequest.
 * ActionDispatcher explains the reasons, and ActionHandler receives the answer. The answer comes
 * back through the static handlePermissionResult, which calls notifyPermissionResult with the same
 * DatabaseBackup created in onCreate. A background-location branch adjusts the request only when
 * that permission is in the set.
 */
package cn.lantatra.libv.view;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DialogHelper;

import com.google.android.material.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import settings.ActionHandler;

import dialog.PermissionRequest;

import app.backup.DatabaseBackup;

import app.ui.helpers.ActionDispatcher;

/**
 * Asks for storage permissions, backs up the database if they are granted, and finishes once the
 * answer has come.
 */
public class BackUpActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;


    /**
     * If permission was granted, it runs the backup and shows the success toast; if not, it shows
     * the other toast. The activity finishes in both cases.
     */
    private void notifyPermissionResult(DatabaseBackup databaseBackup, boolean permissionGranted) {
        if (permissionGranted) {
            databaseBackup.backupDatabase(this,false);
            DialogHelper.showToastResource(com.fenvilia.lingxi.R.string.SString59);
        } else {
            DialogHelper.showToastResource(R.string.exposed_dropdown_menu_content_description);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseBackup databaseBackup = new DatabaseBackup();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
        // A set removes duplicate permission names before the request is built.
        HashSet<String> normalPermissions = new HashSet<>(permissionList);
        HashSet<String> specialPermissions = new HashSet<>();
        boolean requireBackgroundLocation;
        // background location is handled apart from the other permissions
        if (normalPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            int sdkInt = Build.VERSION.SDK_INT;
            int targetSdkVersion = getApplicationInfo().targetSdkVersion;
            // On Android 11 or later, when the app also targets 11 or later, background location
            // is taken out of the normal set and asked for separately through the flag.
            if (sdkInt >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
                requireBackgroundLocation = true;
                normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            } else {
                // Below Android 10 it moves to the special set. On exactly Android 10 it stays in
                // the normal set. For example, sdkInt 29 with target 30 takes the outer else
                // branch, and the flag stays false.
                if (sdkInt < Build.VERSION_CODES.Q) {
                    normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    specialPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                requireBackgroundLocation = false;
            }
        } else {
            requireBackgroundLocation = false;
        }
        PermissionRequest permissionRequest = new PermissionRequest(this, normalPermissions, requireBackgroundLocation, specialPermissions);
        permissionRequest.explainReasonCallback = new ActionDispatcher(this);
        // The activity stays until the result comes, as the permission dialog and its result need
        // it alive; notifyPermissionResult then finishes it.
        permissionRequest.request(new ActionHandler(this, databaseBackup));
    }

    /**
     * Only allGranted is used. The granted and denied lists are ignored.
     */
    public static void handlePermissionResult(BackUpActivity activity, DatabaseBackup databaseBackup, boolean allGranted, List grantedList, List deniedList) {
        activity.notifyPermissionResult(databaseBackup, allGranted);
    }

}
