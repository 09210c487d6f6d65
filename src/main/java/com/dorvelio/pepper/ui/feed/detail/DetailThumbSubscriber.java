/*
 * Success callback for FeedDetailPresenter.thumbItem, posting a ThumbEvent for the stored feed id
 * to the default EventBus just as FeedThumbSubscriber does.
 */
package com.dorvelio.pepper.ui.feed.detail;

import com.dorvelio.pepper.event.ThumbEvent;

import org.greenrobot.eventbus.EventBus;

final class DetailThumbSubscriber implements rx.functions.Action1<Void> {
    private final int feedId;

    DetailThumbSubscriber(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public void call(Void v) {
        postThumbEvent(v);
    }

    private void postThumbEvent(Void ignored) {
        EventBus.getDefault().post(new ThumbEvent(feedId));
    }
}
