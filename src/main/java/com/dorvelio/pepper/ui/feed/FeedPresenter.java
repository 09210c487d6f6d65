package com.dorvelio.pepper.ui.feed;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.MemberPermissionDialog;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.Banner;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import java.util.List;

/**
 * Presenter for the feed list screen. Every request reports failures to the view's onError2,
 * except loadBanners, whose failures are dropped.
 */
public final class FeedPresenter extends BasePresenter<FeedContract.FeedView2> {

    /**
     * Covers the raw-type casts used in the request chain below.
     */
    @SuppressWarnings("unchecked")
    public void loadFeeds(int sort, int sex) {
        // Read once per call, so the flag's value at request time decides which filters go out.
        boolean disableVideo = MemberPermissionDialog.INSTANCE.isVideoDisabled();
        // The user id and sex filters are only sent while the flag is off
        ApiClient.INSTANCE.getPrimaryService()
                .getFeedList(sort, UserSession.INSTANCE.getRole(), disableVideo ? null : UserSession.INSTANCE.getUserId(), !disableVideo ? sex : null)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new g.c.b_2<List<Feed>>() {
                    @Override
                    public void a(List<Feed> list) {
                        onFeedsLoaded(list);
                    }

                    private void onFeedsLoaded(List<Feed> feeds) {
                        // getView() may return null once the view is gone; the loaded list is then
                        // dropped.
                        FeedContract.FeedView2 v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.showFeeds(feeds);
                        }
                    }
                }, (g.c.b_2) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedContract.FeedView2 v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    public void watchFeed(final int feedId, boolean watched) {
        // The server gets 1 for watched and 0 for not watched.
        int watchFlag = watched ? 1 : 0;
        ApiClient.INSTANCE.getPrimaryService()
                .doWatch(UserSession.INSTANCE.getUserId(), feedId, watchFlag)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new FeedWatchSubscriber(feedId), (g.c.b_2<Throwable>) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedContract.FeedView2 v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    public void thumbFeed(final int feedId, boolean thumbed) {
        // The server gets 1 for thumbed and 0 for not thumbed.
        int thumbFlag = thumbed ? 1 : 0;
        ApiClient.INSTANCE.getPrimaryService()
                .doThumb(UserSession.INSTANCE.getUserId(), feedId, thumbFlag)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new FeedThumbSubscriber(feedId), (g.c.b_2<Throwable>) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedContract.FeedView2 v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    /**
     * Only the feed id is sent; no user id goes with this request.
     */
    public void deleteFeed(final int feedId) {
        ApiClient.INSTANCE.getPrimaryService()
                .doDeleteFeed(feedId)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new FeedDeleteSubscriber(feedId), (g.c.b_2<Throwable>) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedContract.FeedView2 v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    /**
     * The third argument to doReport is always 1 here.
     */
    public void reportFeed(int feedId, String reason) {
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
                        FeedContract.FeedView2 v = FeedPresenter.this.getView();
                        if (v != null) {
                            // A successful report puts the view into its empty state; this method
                            // does not reload the list.
                            v.showEmptyState();
                        }
                    }
                }, (g.c.b_2) new g.c.b_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        FeedContract.FeedView2 v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError2(throwable);
                        }
                    }
                });
    }

    /**
     * Failures go to NoopErrorHandler, so onError2 is never called for banners.
     */
    public void loadBanners() {
        ApiClient.INSTANCE.getPrimaryService()
                .getBannerList()
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a((g.c.d_2) new ResponseMapper())
                .a((g.c.b_2) new g.c.b_2<List<Banner>>() {
                    @Override
                    public void a(List<Banner> banners) {
                        onBannersLoaded(banners);
                    }

                    private void onBannersLoaded(List<Banner> banners) {
                        FeedContract.FeedView2 v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.showBanners(banners);
                        }
                    }
                }, (g.c.b_2) NoopErrorHandler.INSTANCE);
    }
}
