package com.dorvelio.pepper.ui.date.publish;

import b.e.b.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.DatePublishedEvent;
import com.dorvelio.pepper.internal.DateStore;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import g.c.d_2;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public final class PublishPresenter extends BasePresenter<PublishContract.PublishView> {

    public void publish(@NotNull String title, @NotNull String type, @NotNull String time, @NotNull String location, String note) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(location, "location");
        ApiClient.INSTANCE.getPrimaryService().publishDate(UserSession.INSTANCE.getUserId(), title, type, time, location, note).b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((d_2) new ResponseMapper()).a((g.c.b_2) new g.c.b_2<Integer>() {
            @Override
            public final void a(Integer num) {
                DateStore.INSTANCE.recordDate(UserSession.INSTANCE.getPhone());
                EventBus.a().c(new DatePublishedEvent());
                PublishContract.PublishView view = PublishPresenter.this.getView();
                if (view != null) {
                    view.onPublished();
                }
            }
        }, new g.c.b_2<Throwable>() {
            @Override
            public final void a(Throwable error) {
                PublishContract.PublishView view = PublishPresenter.this.getView();
                if (view != null) {
                    String expressionName = "it";
                    Intrinsics.checkExpressionValueIsNotNull(error, expressionName);
                    view.onError(error);
                }
            }
        });
    }
}
