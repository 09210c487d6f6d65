/*
 * Success handler for a feed deletion request: when the request emits, it posts a DeleteFeedEvent
 * carrying the captured feed id on the default EventBus.
 */
package com.dorvelio.pepper.ui.feed.list;

import org.greenrobot.eventbus.EventBus;

import com.dorvelio.pepper.event.DeleteFeedEvent;

import rx.functions.Action1;

final class DeleteFeedAction implements Action1<Void> {
    final int feedId;

    DeleteFeedAction(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public final void call(Void ignored) {
        EventBus.getDefault().post(new DeleteFeedEvent(this.feedId));
    }
}
