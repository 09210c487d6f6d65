/*
 * Success callback for FeedDetailPresenter.postComment that drops the Void result and posts a
 * CommentEvent for the stored feed id to the default EventBus.
 */
package com.dorvelio.pepper.ui.feed.detail;

import com.dorvelio.pepper.event.CommentEvent;

import org.greenrobot.eventbus.EventBus;

final class DetailCommentSubscriber implements rx.functions.Action1<Void> {
    private final int feedId;

    DetailCommentSubscriber(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public void call(Void v) {
        postCommentEvent(v);
    }

    private void postCommentEvent(Void ignored) {
        EventBus.getDefault().post(new CommentEvent(feedId));
    }
}
