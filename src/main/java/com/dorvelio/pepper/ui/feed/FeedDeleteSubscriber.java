package com.dorvelio.pepper.ui.feed;

import com.dorvelio.pepper.event.DeleteFeedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Success handler for deleteFeed: ignores the Void result and hands a DeleteFeedEvent for the
 * stored feedId to EventBus.
 */
final class FeedDeleteSubscriber<T> implements g.c.b_2<Void> {
    private final int feedId;

    FeedDeleteSubscriber(int feedId) {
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
