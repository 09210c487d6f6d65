package com.dorvelio.pepper.ui.container;

final class IgnoreHelloWordError<T> implements rx.functions.Action1<Throwable> {
    public static final IgnoreHelloWordError INSTANCE = new IgnoreHelloWordError();

    @Override
    public final void call(Throwable it) {
    }
}
