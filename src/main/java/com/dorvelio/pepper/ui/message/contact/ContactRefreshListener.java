/*
 * Adapts a Kotlin no-argument function to a swipe-refresh listener. Each pull-to-refresh runs the
 * function and ignores its result.
 */
package com.dorvelio.pepper.ui.message.contact;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;

public final class ContactRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Function0 listener;

    public ContactRefreshListener(Function0 listener) {
        this.listener = listener;
    }

    @Override
    public final void onRefresh() {
        this.listener.invoke();
    }
}
