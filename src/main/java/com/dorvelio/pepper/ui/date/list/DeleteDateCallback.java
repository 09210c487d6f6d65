/*
 * Success action for list deletions: it keeps the date id and posts a DeleteDateEvent for it on
 * the default EventBus.
 */
package com.dorvelio.pepper.ui.date.list;

import com.dorvelio.pepper.event.DeleteDateEvent;

import rx.functions.Action1;

import org.greenrobot.eventbus.EventBus;

final class DeleteDateCallback implements Action1 {
    final int dateId;

    DeleteDateCallback(int dateId) {
        this.dateId = dateId;
    }

    @Override
    public void call(Object result) {
        // The delivered value is cast to Void and then ignored.
        postDeleted((Void) result);
    }

    public final void postDeleted(Void ignored) {
        EventBus.getDefault().post(new DeleteDateEvent(dateId));
    }
}
