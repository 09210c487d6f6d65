package com.dorvelio.pepper.ui.entry;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;
import permissions.dispatcher.PermissionUtils;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class EntryPermissionsKt {
    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_CODE = 0;

    public static final void requestPermissions(@NotNull EntryActivity entryActivity) {
        Intrinsics.checkParameterIsNotNull(entryActivity, "$receiver");
        if (PermissionUtils.hasSelfPermissions((Context) entryActivity, (String[]) Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            entryActivity.initButtons();
        } else {
            ActivityCompat.requestPermissions((Activity) entryActivity, PERMISSIONS, REQUEST_CODE);
        }
    }

    public static final void handlePermissionResult(@NotNull EntryActivity entryActivity, int requestCode, @NotNull int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(entryActivity, "$receiver");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                entryActivity.initButtons();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) entryActivity, (String[]) Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
                entryActivity.showExitDialog();
            } else {
                entryActivity.showPermissionDialog();
            }
        }
    }
}
