package com.dorvelio.pepper.ui.home.user;

import android.support.v4.widget.p;

import b.e.b.Intrinsics;

/* Forwards refresh callbacks to the wrapped function. */
public final class RefreshListener implements p.b_2 {
    /**
     * Passed in by the caller and invoked once for each refresh callback.
     */
    private final b.e.a.a_2 callback;

    public RefreshListener(b.e.a.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void a() {
        Intrinsics.a(this.callback.a(), "invoke(...)");
    }
}
