/*
 * Lets a Kotlin lambda serve as the home screen's SwipeRefreshLayout listener: every refresh
 * invokes the callback, and Intrinsics throws if its result is null instead of Unit.
 */
package com.dorvelio.pepper.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Function0<Unit> callback;

    public HomeRefreshListener(Function0<Unit> function0) {
        this.callback = function0;
    }

    @Override
    public final void onRefresh() {
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(), "invoke(...)");
    }
}
