package com.dorvelio.pepper.ui.home.user;

import com.dorvelio.pepper.event.WatchEvent;

import g.c.b_2;

/* Posts a WatchEvent for the given user once the request succeeds. */
final class WatchEventConsumer<T> implements b_2<Void> {
    /**
     * Held from construction so the success callback reports the user this request targeted.
     */
    final int userId;

    WatchEventConsumer(int userId) {
        this.userId = userId;
    }

    @Override
    public final void a(Void result) {
        org.greenrobot.eventbus.c_2.a().c(new WatchEvent(this.userId));
    }
}
