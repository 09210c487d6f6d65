package com.dorvelio.pepper.ui.container;

final class IgnoreUserError<T> implements rx.functions.Action1<Throwable> {
    public static final IgnoreUserError INSTANCE = new IgnoreUserError();

    @Override
    public final void call(Throwable it) {
    }
}
