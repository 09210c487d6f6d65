/*
 * Success handler for a watch request: it posts a WatchEvent with the captured user id on the
 * default EventBus, with no view involved.
 */
package com.dorvelio.pepper.ui.home;

import org.greenrobot.eventbus.EventBus;

import com.dorvelio.pepper.event.WatchEvent;

import rx.functions.Action1;

final class WatchUserAction implements Action1<Void> {
    final int userId;

    WatchUserAction(int userId) {
        this.userId = userId;
    }

    @Override
    public final void call(Void result) {
        EventBus.getDefault().post(new WatchEvent(this.userId));
    }
}
