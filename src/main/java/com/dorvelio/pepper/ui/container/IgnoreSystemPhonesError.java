package com.dorvelio.pepper.ui.container;

final class IgnoreSystemPhonesError<T> implements rx.functions.Action1<Throwable> {
    public static final IgnoreSystemPhonesError INSTANCE = new IgnoreSystemPhonesError();

    @Override
    public final void call(Throwable it) {
    }
}
