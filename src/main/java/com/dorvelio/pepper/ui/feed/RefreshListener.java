/*
 * Bridges a Kotlin no-argument function to SwipeRefreshLayout, so each swipe-to-refresh event
 * calls that function once.
 */
package com.dorvelio.pepper.ui.feed;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;

/**
 * 把刷新回调适配为 OnRefreshListener
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final Function0 callback;

    /**
     * Null is not rejected here; it would throw only when onRefresh runs.
     */
    public RefreshListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onRefresh() {
        // Runs the callback; the result is dropped.
        this.callback.invoke();
    }
}
