/*
 * A ProgressDialog whose message is a string resource id resolved through the given context, with
 * cancellation set by the caller.
 */
package com.dorvelio.pepper.view;

import android.app.ProgressDialog;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingDialog extends ProgressDialog {


    public LoadingDialog(Context context, int message, boolean cancelable) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        setMessage(context.getString(message));
        setCancelable(cancelable);
    }
}
