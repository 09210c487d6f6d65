package com.dorvelio.pepper.ui.container;

final class IgnoreConfigError<T> implements rx.functions.Action1<Throwable> {
    public static final IgnoreConfigError INSTANCE = new IgnoreConfigError();

    @Override
    public final void call(Throwable it) {
    }
}
