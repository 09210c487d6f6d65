/*
 * Sends a new date listing to the primary API for the session's user and reports the outcome to
 * the attached view. The call runs on the io scheduler and is delivered on the Android main
 * thread. It passes through ResponseMapper before either callback sees it. Success also updates
 * DateStore and broadcasts a DatePublishedEvent.
 */
package com.dorvelio.pepper.ui.date.publish;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.DatePublishedEvent;
import com.dorvelio.pepper.internal.DateStore;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public final class PublishPresenter extends BasePresenter<PublishContract.PublishView> {

    public void publish(@NotNull String title, @NotNull String type, @NotNull String time, @NotNull String location, String note) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(location, "location");
        // Only note may be null; the Integer result is ignored beyond signalling success.
        ApiClient.INSTANCE.getPrimaryService().publishDate(UserSession.INSTANCE.getUserId(), title, type, time, location, note).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public final void call(Integer num) {
                // Recording and posting happen before the view check, so they run even when no
                // view is attached.
                DateStore.INSTANCE.recordDate(UserSession.INSTANCE.getPhone());
                EventBus.getDefault().post(new DatePublishedEvent());
                // getView() can return null, as the check shows; the callback is then skipped.
                PublishContract.PublishView view = PublishPresenter.this.getView();
                if (view != null) {
                    view.onPublished();
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                PublishContract.PublishView view = PublishPresenter.this.getView();
                if (view != null) {
                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                    view.onError(error);
                }
            }
        });
    }
}
