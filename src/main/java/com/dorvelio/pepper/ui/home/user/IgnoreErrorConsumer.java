package com.dorvelio.pepper.ui.home.user;

import g.c.b_2;

/**
 * Shared stateless instance. Any failure passed here is dropped and never reaches the view.
 */
final class IgnoreErrorConsumer<T> implements b_2<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    IgnoreErrorConsumer() {
    }

    @Override
    public final void a(Throwable error) {
    }
}
