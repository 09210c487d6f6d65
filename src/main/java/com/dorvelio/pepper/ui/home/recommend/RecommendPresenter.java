/*
 * Requests the recommendation list, submits a recommendation reason and watches a user through the
 * primary API service. Each chain runs the request on the io scheduler and switches to the Android
 * main thread before mapping with ResponseMapper, so mapping and callbacks run on the main thread.
 * Results and errors reach the view only when getView returns non-null. watchUser instead posts a
 * WatchEvent and ignores failures.
 */
package com.dorvelio.pepper.ui.home.recommend;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.functions.Action1;

import java.util.List;

public final class RecommendPresenter extends BasePresenter<RecommendContract.RecommendView> {
    public void loadRecommendList() {
        // The list is keyed by the session role alone, not by any user id.
        ApiClient.INSTANCE.getPrimaryService().getRecommendList(UserSession.INSTANCE.getRole()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<List<User>>() {
            @Override
            public final void call(List<User> list) {
                RecommendContract.RecommendView view = RecommendPresenter.this.getView();
                if (view != null) {
                    view.showRecommendList(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                RecommendContract.RecommendView view = RecommendPresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    public void submitRecommend(String reason) {
        // A null reason fails here through Kotlin's parameter check, before any request is sent.
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        // The Integer the reply maps to is never read; success only tells the view that the
        // submission went through.
        ApiClient.INSTANCE.getPrimaryService().doRecommend(UserSession.INSTANCE.getUserId(), reason).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<Integer>() {
            @Override
            public final void call(Integer result) {
                RecommendContract.RecommendView view = RecommendPresenter.this.getView();
                if (view != null) {
                    view.showRecommendSubmitted();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                RecommendContract.RecommendView view = RecommendPresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    public void watchUser(int userId) {
        // Nothing reaches the view here: success posts a WatchEvent for userId and failure is
        // swallowed. The third argument is fixed at 0, which toggleWatch in ProfilePresenter sends
        // when watch is false.
        ApiClient.INSTANCE.getPrimaryService().doWatch(UserSession.INSTANCE.getUserId(), userId, 0).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new WatchEventConsumer(userId), IgnoreErrorConsumer.INSTANCE);
    }
}
