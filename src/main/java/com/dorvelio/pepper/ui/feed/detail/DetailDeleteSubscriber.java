package com.dorvelio.pepper.ui.feed.detail;

import com.dorvelio.pepper.event.DeleteFeedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Success handler for deleteItem: ignores the Void result and hands a DeleteFeedEvent for the
 * stored feedId to EventBus.
 */
final class DetailDeleteSubscriber<T> implements g.c.b_2<Void> {
    private final int feedId;

    DetailDeleteSubscriber(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public void a(Void v) {
        postDeleteEvent(v);
    }

    private void postDeleteEvent(Void ignored) {
        EventBus.a().c(new DeleteFeedEvent(feedId));
    }
}
