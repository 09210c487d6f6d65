/*
 * Empty onError handler shared as one instance, so errors are dropped rather than raising
 * OnErrorNotImplementedException.
 */
package com.dorvelio.pepper.ui.home.user;

import rx.functions.Action1;

final class IgnoreErrorConsumer implements Action1<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    IgnoreErrorConsumer() {
    }

    @Override
    public final void call(Throwable error) {
    }
}
