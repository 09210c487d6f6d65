/*
 * Empty success handler for requests whose reply is unused, exposed as one shared INSTANCE.
 */
package com.dorvelio.pepper.ui.home.user;

import rx.functions.Action1;

final class NoopConsumer implements Action1<Void> {
    public static final NoopConsumer INSTANCE = new NoopConsumer();

    NoopConsumer() {
    }

    @Override
    public final void call(Void result) {
    }
}
