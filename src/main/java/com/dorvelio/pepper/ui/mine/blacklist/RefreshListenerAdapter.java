/*
 * Adapts a Kotlin no-argument function to SwipeRefreshLayout's listener, invoking it on each
 * refresh.
 */
package com.dorvelio.pepper.ui.mine.blacklist;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshListenerAdapter implements SwipeRefreshLayout.OnRefreshListener {

    private final Function0 action;

    public RefreshListenerAdapter(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onRefresh() {
        // The result is ignored, but a null return throws IllegalStateException from the check
        // below.
        Object result = this.action.invoke();
        Intrinsics.checkExpressionValueIsNotNull(result,
                "invoke(...)");
    }
}
