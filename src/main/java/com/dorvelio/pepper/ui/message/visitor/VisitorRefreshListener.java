/*
 * Adapts a Kotlin Function0 to the support library's OnRefreshListener, so each pull-to-refresh
 * gesture runs the given callback once.
 */
package com.dorvelio.pepper.ui.message.visitor;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class VisitorRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Function0 callback;

    @Override
    public final void onRefresh() {
        Object result = this.callback.invoke();
        // The callback's return value is only checked to be non-null; RefreshTask returns
        // Unit.INSTANCE, which passes.
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }

    public VisitorRefreshListener(Function0 callback) {
        this.callback = callback;
    }
}
