/*
 * Adapts a Kotlin no-argument function to SwipeRefreshLayout's refresh listener; each refresh
 * invokes it once, and a null return makes Intrinsics throw instead of being ignored.
 */
package com.dorvelio.pepper.ui.home.user;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

/* Forwards refresh callbacks to the wrapped function. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final kotlin.jvm.functions.Function0 callback;

    public RefreshListener(kotlin.jvm.functions.Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onRefresh() {
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(), "invoke(...)");
    }
}
