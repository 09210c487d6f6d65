/*
 * Success callback for FeedDetailPresenter.deleteItem; it posts the same DeleteFeedEvent type as
 * FeedDeleteSubscriber, so subscribers get deletes from either presenter alike.
 */
package com.dorvelio.pepper.ui.feed.detail;

import com.dorvelio.pepper.event.DeleteFeedEvent;

import org.greenrobot.eventbus.EventBus;

final class DetailDeleteSubscriber implements rx.functions.Action1<Void> {
    private final int feedId;

    DetailDeleteSubscriber(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public void call(Void v) {
        postDeleteEvent(v);
    }

    private void postDeleteEvent(Void ignored) {
        EventBus.getDefault().post(new DeleteFeedEvent(feedId));
    }
}
