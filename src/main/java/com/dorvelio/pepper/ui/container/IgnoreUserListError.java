package com.dorvelio.pepper.ui.container;

final class IgnoreUserListError<T> implements rx.functions.Action1<Throwable> {
    public static final IgnoreUserListError INSTANCE = new IgnoreUserListError();

    @Override
    public final void call(Throwable it) {
    }
}
