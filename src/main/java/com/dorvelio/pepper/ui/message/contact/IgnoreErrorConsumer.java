/*
 * Rx error callback that discards every Throwable; openConversation uses it so failures produce no
 * view callback.
 */
package com.dorvelio.pepper.ui.message.contact;

import rx.functions.Action1;

final class IgnoreErrorConsumer<T> implements Action1<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void call(Throwable error) {
    }
}
