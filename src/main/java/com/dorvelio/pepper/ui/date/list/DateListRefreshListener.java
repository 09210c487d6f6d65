/*
 * Adapts a Kotlin no-argument function to the support SwipeRefreshLayout callback, so each pull
 * runs it once.
 */
package com.dorvelio.pepper.ui.date.list;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// Forwards pull-to-refresh events to a Kotlin function.
public final class DateListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final Function0 callback;

    public DateListRefreshListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onRefresh() {
        // The null check throws IllegalStateException if the function returns null. ReloadAction
        // returns Unit.
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(), "invoke(...)");
    }

}
