/*
 * Submits feedback text for the session user to the primary API service and reports the outcome to
 * the attached FeedbackView.
 */
package com.dorvelio.pepper.ui.mine.feedback;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import kotlin.jvm.internal.Intrinsics;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> {
    /**
     * Sends content for the current user. Null content throws before any request. On success the
     * view gets showSubmitted, and on failure onError. Both are skipped if the view has detached.
     */
    public void sendFeedback(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        // The request runs on io, while ResponseMapper and both callbacks run on the main thread
        // because map follows observeOn. The subscription is not kept, so a request already sent
        // still completes after the screen goes away, and only the null-view checks stop the
        // callbacks.
        ApiClient.INSTANCE.getPrimaryService()
                .sendFeedback(UserSession.INSTANCE.getUserId(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public final void call(Void result) {
                                FeedbackContract.FeedbackView view = getView();
                                if (view != null) {
                                    view.showSubmitted();
                                }

                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error) {
                                FeedbackContract.FeedbackView view = getView();
                                if (view != null) {
                                    // A null error would throw here instead of reaching onError.
                                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                    view.onError(error);
                                }

                            }
                        }
                );
    }
}
