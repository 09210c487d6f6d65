package com.dorvelio.pepper.ui.home.recommend;

import b.e.b.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import g.c.b_2;
import g.c.d_2;

import java.util.List;

/**
 * Every request returns its result on the main thread. Each callback reads getView() again and
 * skips a null view, so a reply that arrives after detach does nothing.
 */
public final class RecommendPresenter extends BasePresenter<RecommendContract.RecommendView> {
    /**
     * The list is requested by the session role, not by the user id.
     */
    public void loadRecommendList() {
        ApiClient.INSTANCE.getPrimaryService().getRecommendList(UserSession.INSTANCE.getRole()).b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((d_2) new ResponseMapper()).a((b_2) new b_2<List<User>>() {
            @Override
            public final void a(List<User> list) {
                RecommendContract.RecommendView view = RecommendPresenter.this.getView();
                if (view != null) {
                    view.showRecommendList(list);
                }
            }
        }, (b_2<Throwable>) new b_2<Throwable>() {
            @Override
            public final void a(Throwable error) {
                RecommendContract.RecommendView view = RecommendPresenter.this.getView();
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Sends the session user's id with the reason. The Integer in the reply is not read; success
     * only triggers showRecommendSubmitted.
     */
    public void submitRecommend(String reason) {
        Intrinsics.b(reason, "reason");
        ApiClient.INSTANCE.getPrimaryService().doRecommend(UserSession.INSTANCE.getUserId(), reason).b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((d_2) new ResponseMapper()).a((b_2) new b_2<Integer>() {
            @Override
            public final void a(Integer result) {
                RecommendContract.RecommendView view = RecommendPresenter.this.getView();
                if (view != null) {
                    view.showRecommendSubmitted();
                }
            }
        }, (b_2<Throwable>) new b_2<Throwable>() {
            @Override
            public final void a(Throwable error) {
                RecommendContract.RecommendView view = RecommendPresenter.this.getView();
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Fire and forget with a fixed 0 argument. On success WatchEventConsumer fires with userId,
     * and failures never reach the view.
     */
    public void watchUser(int userId) {
        ApiClient.INSTANCE.getPrimaryService().doWatch(UserSession.INSTANCE.getUserId(), userId, 0).b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((d_2) new ResponseMapper()).a((b_2) new WatchEventConsumer<Object>(userId), (b_2<Throwable>) IgnoreErrorConsumer.INSTANCE);
    }
}
