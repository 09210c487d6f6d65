package com.dorvelio.pepper.ui.feed.detail;

import com.dorvelio.pepper.event.ThumbEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Success handler for thumbItem: ignores the Void result and hands a ThumbEvent for the stored
 * feedId to EventBus.
 */
final class DetailThumbSubscriber<T> implements g.c.b_2<Void> {
    private final int feedId;

    DetailThumbSubscriber(int feedId) {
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
