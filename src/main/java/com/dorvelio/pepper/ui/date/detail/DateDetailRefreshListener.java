/*
 * Adapts a Kotlin no-argument function to the support SwipeRefreshLayout callback, so each pull
 * runs it once.
 */
package com.dorvelio.pepper.ui.date.detail;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// Forwards pull-to-refresh events to a Kotlin function.
public final class DateDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final Function0 callback;

    public DateDetailRefreshListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onRefresh() {
        // The result is discarded after a null check, which throws IllegalStateException if the
        // function returns null.
        Intrinsics.checkExpressionValueIsNotNull(callback.invoke(), "invoke(...)");
    }
}
