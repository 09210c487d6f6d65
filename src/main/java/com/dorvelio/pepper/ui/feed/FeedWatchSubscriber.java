package com.dorvelio.pepper.ui.feed;

import com.dorvelio.pepper.event.WatchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Success handler for watchFeed: ignores the Void result and hands a WatchEvent for the stored
 * userId to EventBus.
 */
final class FeedWatchSubscriber implements rx.functions.Action1<Void> {
    private final int userId;

    FeedWatchSubscriber(int userId) {
        this.userId = userId;
    }

    @Override
    public void call(Void v) {
        postWatchEvent(v);
    }

    private void postWatchEvent(Void ignored) {
        EventBus.getDefault().post(new WatchEvent(userId));
    }
}
