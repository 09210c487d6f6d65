package com.dorvelio.pepper.ui.feed.detail;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.Comment;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import java.util.List;

/**
 * Presenter for one feed's detail screen. Thumb, delete and comment successes go to EventBus;
 * report, thumb-list and comment-list results go to the view.
 */
public final class FeedDetailPresenter extends BasePresenter<FeedDetailContract.View2> {

    public void thumbItem(final int feedId, boolean thumbed) {
        // The server gets 1 for thumbed and 0 for not thumbed, with the session's user id.
        int thumbFlag = thumbed ? 1 : 0;
        ApiClient.INSTANCE.getPrimaryService()
                .doThumb(UserSession.INSTANCE.getUserId(), feedId, thumbFlag)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new DetailThumbSubscriber<Void>(feedId), (g.c.b_2<Throwable>) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        // getView() may return null once the view is gone; the error is then
                        // dropped.
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    /**
     * Only feedId is sent; no user id goes with this request.
     */
    public void deleteItem(final int feedId) {
        ApiClient.INSTANCE.getPrimaryService()
                .doDeleteFeed(feedId)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new DetailDeleteSubscriber<Void>(feedId), (g.c.b_2<Throwable>) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    /**
     * Same request as FeedPresenter.reportFeed, with the third argument fixed at 1, but success
     * calls onReported instead of showEmptyState.
     */
    public void reportItem(int feedId, String reason) {
        ApiClient.INSTANCE.getPrimaryService()
                .doReport(UserSession.INSTANCE.getUserId(), feedId, 1, reason)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new g.c.b_2<Void>() {
                    @Override
                    public void a(Void v) {
                        onReportSuccess(v);
                    }

                    private void onReportSuccess(Void ignored) {
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onReported();
                        }
                    }
                }, (g.c.b_2) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    /**
     * The first argument to getThumbList is always 0 here.
     */
    public void loadThumbs(int feedId) {
        ApiClient.INSTANCE.getPrimaryService()
                .getThumbList(0, feedId)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new g.c.b_2<List<User>>() {
                    @Override
                    public void a(List<User> users) {
                        onThumbsLoaded(users);
                    }

                    private void onThumbsLoaded(List<User> users) {
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.showThumbs(users);
                        }
                    }
                }, (g.c.b_2) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    /**
     * Success does not touch the view; only a CommentEvent for feedId is handed to EventBus.
     */
    public void postComment(final int feedId, String content) {
        ApiClient.INSTANCE.getPrimaryService()
                .doComment(UserSession.INSTANCE.getUserId(), feedId, content)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new DetailCommentSubscriber<Void>(feedId), (g.c.b_2<Throwable>) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    /**
     * sex is passed through as given, and no user id goes with this request.
     */
    public void loadComments(int feedId, int sex) {
        ApiClient.INSTANCE.getPrimaryService()
                .getCommentList(feedId, sex)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new g.c.b_2<List<Comment>>() {
                    @Override
                    public void a(List<Comment> comments) {
                        onCommentsLoaded(comments);
                    }

                    private void onCommentsLoaded(List<Comment> comments) {
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.showComments(comments);
                        }
                    }
                }, (g.c.b_2) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedDetailContract.View2 v = FeedDetailPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }
}
