/*
 * Gates EntryActivity's buttons on four runtime permissions. requestPermissions either calls
 * initButtons at once or asks the system for them. The activity must then pass its permission
 * result to handlePermissionResult, which calls initButtons, showExitDialog or
 * showPermissionDialog.
 */
package com.dorvelio.pepper.ui.entry;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

import org.jetbrains.annotations.NotNull;

public final class EntryActivityPermissionsDispatcher {
    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    /**
     * handlePermissionResult ignores results that carry any other request code.
     */
    private static final int REQUEST_CODE = 0;

    public static final void requestPermissions(@NotNull EntryActivity entryActivity) {
        if (PermissionUtils.hasSelfPermissions(entryActivity, PERMISSIONS)) {
            entryActivity.initButtons();
        } else {
            ActivityCompat.requestPermissions(entryActivity, PERMISSIONS, REQUEST_CODE);
        }
    }

    public static final void handlePermissionResult(@NotNull EntryActivity entryActivity, int requestCode, @NotNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                entryActivity.initButtons();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(entryActivity, PERMISSIONS)) {
                // Reached when a permission is denied and PermissionUtils finds no rationale to
                // show, as after the user chose not to be asked again. A new request would then
                // not bring up the system prompt.
                entryActivity.showExitDialog();
            } else {
                // Denied, but a rationale may still be shown, so the activity's permission dialog
                // appears instead of the exit dialog.
                entryActivity.showPermissionDialog();
            }
        }
    }
}
