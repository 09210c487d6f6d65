/*
 * Error callback that discards every Throwable; loadBanners reuses its one stateless INSTANCE.
 */
package com.dorvelio.pepper.ui.feed;

final class NoopErrorHandler implements rx.functions.Action1<Throwable> {
    public static final NoopErrorHandler INSTANCE = new NoopErrorHandler();

    @Override
    public final void call(Throwable ignored) {
    }
}
