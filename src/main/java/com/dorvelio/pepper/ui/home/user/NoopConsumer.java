package com.dorvelio.pepper.ui.home.user;

import g.c.b_2;

/**
 * Shared stateless success handler for requests whose result is unused.
 */
final class NoopConsumer<T> implements b_2<Void> {
    public static final NoopConsumer INSTANCE = new NoopConsumer();

    NoopConsumer() {
    }

    @Override
    public final void a(Void result) {
    }
}
