/*
 * Adapts a Kotlin Function0 to SwipeRefreshLayout's refresh listener, invoking it on each refresh
 * and ignoring the value it returns.
 */
package com.dorvelio.pepper.ui.message.attend;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Function0 callback;

    public RefreshListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onRefresh() {
        callback.invoke();
    }
}
