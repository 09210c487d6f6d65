package com.dorvelio.pepper.ui.feed;

import com.dorvelio.pepper.event.ThumbEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Success handler for thumbFeed: ignores the Void result and hands a ThumbEvent for the stored
 * feedId to EventBus.
 */
final class FeedThumbSubscriber<T> implements g.c.b_2<Void> {
    private final int feedId;

    FeedThumbSubscriber(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public void a(Void v) {
        postThumbEvent(v);
    }

    private void postThumbEvent(Void ignored) {
        EventBus.a().c(new ThumbEvent(feedId));
    }
}
