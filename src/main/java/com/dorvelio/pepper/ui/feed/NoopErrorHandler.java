package com.dorvelio.pepper.ui.feed;

/**
 * Shared error handler that ignores every Throwable, so callers get no error callback.
 */
final class NoopErrorHandler<T> implements g.c.b_2<Throwable> {
    public static final NoopErrorHandler<Throwable> INSTANCE = new NoopErrorHandler<>();

    @Override
    public final void a(Throwable ignored) {
    }
}
