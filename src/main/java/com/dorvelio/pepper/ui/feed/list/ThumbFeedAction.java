/*
 * Success handler for a thumb request: it posts a ThumbEvent with the captured feed id on the
 * default EventBus, independent of any view.
 */
package com.dorvelio.pepper.ui.feed.list;

import org.greenrobot.eventbus.EventBus;

import com.dorvelio.pepper.event.ThumbEvent;

import rx.functions.Action1;

final class ThumbFeedAction implements Action1<Void> {
    final int feedId;

    ThumbFeedAction(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public final void call(Void ignored) {
        EventBus.getDefault().post(new ThumbEvent(this.feedId));
    }
}
