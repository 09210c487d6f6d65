/*
 * Broadcast receiver that launches the app's main screen when a JPush notification-opened
 * broadcast arrives, and ignores any other action.
 */
package com.dorvelio.pepper.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.ui.container.ContainerActivity;
import com.dorvelio.pepper.ui.entry.EntryActivity;

public final class PushManager extends BroadcastReceiver {
    private final void startMainActivity(Context context) {
        // Opens ContainerActivity if isCreated() reports true, otherwise EntryActivity. CLEAR_TOP
        // finishes any activities above an existing instance of the target.
        Intent intent = new Intent(context, ContainerActivity.Companion.isCreated() ? ContainerActivity.class : EntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires NEW_TASK when starting an activity from a non-Activity context such as
        // a receiver's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // 点击推送通知后打开应用
        if (Intrinsics.areEqual(intent.getAction(), "cn.jpush.android.intent.NOTIFICATION_OPENED")) {
            startMainActivity(context);
        }
    }
}
