package com.dorvelio.pepper.ui.home.user;

import com.dorvelio.pepper.event.WatchEvent;

import rx.functions.Action1;

/* Posts a WatchEvent for the given user once the request succeeds. */
final class WatchEventConsumer implements Action1<Void> {
    /**
     * Held from construction so the success callback reports the user this request targeted.
     */
    final int userId;

    WatchEventConsumer(int userId) {
        this.userId = userId;
    }

    @Override
    public final void call(Void result) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new WatchEvent(this.userId));
    }
}
