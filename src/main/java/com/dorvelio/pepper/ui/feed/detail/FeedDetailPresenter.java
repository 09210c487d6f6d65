/*
 * Issues the feed detail screen's requests for one feed id: thumb, delete, report, the thumb list,
 * a new comment and comment pages. Every chain runs the call on the io scheduler, observes on the
 * Android main thread and maps the body with ResponseMapper before the callbacks run. Thumb,
 * delete and comment successes go to DetailThumbSubscriber, DetailDeleteSubscriber and
 * DetailCommentSubscriber, which post EventBus events, while list and report results go to the
 * attached view. Errors reach onError only while a view is attached, and loadComments calls
 * onCommentsFailed first.
 */
package com.dorvelio.pepper.ui.feed.detail;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.Comment;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import java.util.List;

public final class FeedDetailPresenter extends BasePresenter<FeedDetailContract.FeedDetailView> {

    public void thumbItem(final int feedId, boolean thumbed) {
        // True becomes 1 and false 0, so this sends exactly the request FeedPresenter.thumbFeed
        // sends.
        int thumbFlag = thumbed ? 1 : 0;
        // Success posts the same ThumbEvent type the list screen posts, so a subscriber to
        // ThumbEvent receives thumbs made on either screen.
        ApiClient.INSTANCE.getPrimaryService()
                .doThumb(UserSession.INSTANCE.getUserId(), feedId, thumbFlag)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new DetailThumbSubscriber(feedId), new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        // Failures of the request and of ResponseMapper both land here, because
                        // RxJava routes an exception thrown in map to the error callback.
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    public void deleteItem(final int feedId) {
        // Only feedId is sent; on success DetailDeleteSubscriber posts a DeleteFeedEvent, and the
        // view is not called.
        ApiClient.INSTANCE.getPrimaryService()
                .doDeleteFeed(feedId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new DetailDeleteSubscriber(feedId), new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Same request as FeedPresenter.reportFeed, with the third argument fixed at 1, but success
     * calls onReported instead of onReportSuccess.
     */
    public void reportItem(int feedId, String reason) {
        ApiClient.INSTANCE.getPrimaryService()
                .doReport(UserSession.INSTANCE.getUserId(), feedId, 1, reason)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        onReportSuccess(v);
                    }

                    // The Void value carries nothing, so success is this callback running; when
                    // getView returns null it is dropped.
                    private void onReportSuccess(Void ignored) {
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onReported();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    public void loadThumbs(int feedId) {
        // The first argument is fixed at 0, so repeated calls for one feed send identical
        // requests.
        ApiClient.INSTANCE.getPrimaryService()
                .getThumbList(0, feedId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new rx.functions.Action1<List<User>>() {
                    @Override
                    public void call(List<User> users) {
                        onThumbsLoaded(users);
                    }

                    private void onThumbsLoaded(List<User> users) {
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.showThumbs(users);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    public void postComment(final int feedId, String content) {
        // The comment text goes as given, together with the session user id; on success only a
        // CommentEvent for feedId is posted, and this method does not call the view.
        ApiClient.INSTANCE.getPrimaryService()
                .doComment(UserSession.INSTANCE.getUserId(), feedId, content)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new DetailCommentSubscriber(feedId), new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    /**
     * page is passed through as given, and no user id goes with this request.
     */
    public void loadComments(int page, int feedId) {
        ApiClient.INSTANCE.getPrimaryService()
                .getCommentList(page, feedId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new rx.functions.Action1<List<Comment>>() {
                    @Override
                    public void call(List<Comment> comments) {
                        onCommentsLoaded(comments);
                    }

                    // Each page goes to showComments on its own, exactly as the server returned
                    // it.
                    private void onCommentsLoaded(List<Comment> comments) {
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.showComments(comments);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        // Both view calls are skipped together when getView returns null, and
                        // onCommentsFailed always runs first, so the view gets the
                        // comment-specific signal before the generic one.
                        FeedDetailContract.FeedDetailView v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onCommentsFailed();
                            v.onError(throwable);
                        }
                    }
                });
    }
}
