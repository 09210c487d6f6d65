package com.dorvelio.pepper.ui.date;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;

/**
 * Runs the given callback whenever the user pulls to refresh.
 */
public final class DateRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final Function0 callback;

    public DateRefreshListener(Function0 callback) {
        this.callback = callback;
    }

    /**
     * Forwards every pull gesture to the callback and discards its return value.
     */
    @Override
    public final void onRefresh() {
        callback.invoke();
    }
}
