/*
 * Issues the feed screen's network requests: the feed list, watch and thumb toggles, deletion,
 * reports and the banner list. Each method builds one call on ApiClient's primary service, adding
 * the session user id where needed. It runs the call on the io scheduler, switches to the Android
 * main thread and passes the body through ResponseMapper. List and report results go to the
 * attached view, while watch, thumb and delete successes go to small subscriber classes that post
 * EventBus events. If getView returns null when a callback runs, the result or error is dropped.
 */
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
 * Presenter for the feed list screen. Every request reports failures to the view's onError,
 * except loadBanners, whose failures are dropped.
 */
public final class FeedPresenter extends BasePresenter<FeedContract.FeedPageView> {

    /**
     * Covers the raw ResponseMapper used in the request chain below.
     */
    @SuppressWarnings("unchecked")
    public void loadFeeds(int page, int type) {
        // Read once per call, so one flag value decides both nullable arguments below. Each
        // ternary has a null branch and so yields a boxed Integer: with the flag on and type 2,
        // the user id and the type both go out as null, while page and role are sent either way.
        boolean disableVideo = MemberPermissionDialog.INSTANCE.isVideoDisabled();
        // The user id and type filters are only sent while the flag is off
        ApiClient.INSTANCE.getPrimaryService()
                .getFeedList(page, UserSession.INSTANCE.getRole(), disableVideo ? null : UserSession.INSTANCE.getUserId(), !disableVideo ? type : null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new rx.functions.Action1<List<Feed>>() {
                    @Override
                    public void call(List<Feed> list) {
                        onFeedsLoaded(list);
                    }

                    // Runs on the main thread, because observeOn comes before map and subscribe;
                    // when getView returns null the list is dropped instead of failing.
                    private void onFeedsLoaded(List<Feed> feeds) {
                        FeedContract.FeedPageView v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.showFeeds(feeds);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    // Failures of the request and of ResponseMapper both arrive here, because
                    // RxJava routes an exception thrown inside map to the error callback.
                    @Override
                    public final void call(Throwable throwable) {
                        FeedContract.FeedPageView v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    public void watchFeed(final int userId, boolean watched) {
        // Maps the boolean to the integer the service takes: true sends 1, false sends 0.
        int watchFlag = watched ? 1 : 0;
        // The session user goes first and the target userId second; on success FeedWatchSubscriber
        // posts a WatchEvent for that target, and the view is not called.
        ApiClient.INSTANCE.getPrimaryService()
                .doWatch(UserSession.INSTANCE.getUserId(), userId, watchFlag)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new FeedWatchSubscriber(userId), new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        FeedContract.FeedPageView v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    public void thumbFeed(final int feedId, boolean thumbed) {
        // Same 1/0 encoding as watchFeed; on success FeedThumbSubscriber posts a ThumbEvent for
        // feedId, so the outcome is reported only through EventBus.
        int thumbFlag = thumbed ? 1 : 0;
        ApiClient.INSTANCE.getPrimaryService()
                .doThumb(UserSession.INSTANCE.getUserId(), feedId, thumbFlag)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new FeedThumbSubscriber(feedId), new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        FeedContract.FeedPageView v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    public void deleteFeed(final int feedId) {
        // Unlike the other writes, only the feed id is sent, with no session user id; on success a
        // DeleteFeedEvent for it is posted.
        ApiClient.INSTANCE.getPrimaryService()
                .doDeleteFeed(feedId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new FeedDeleteSubscriber(feedId), new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        FeedContract.FeedPageView v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    public void reportFeed(int feedId, String reason) {
        // The third argument is always 1 here, and the reason string is passed on as given.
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

                    // The Void value carries nothing, so success is signalled only by this
                    // callback running.
                    private void onReportSuccess(Void ignored) {
                        FeedContract.FeedPageView v = FeedPresenter.this.getView();
                        if (v != null) {
                            // A successful report only tells the view (a toast); this method
                            // does not reload the list.
                            v.onReportSuccess();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        FeedContract.FeedPageView v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Failures go to NoopErrorHandler, so onError is never called for banners.
     */
    public void loadBanners() {
        // Same scheduler and mapping chain as loadFeeds but with no arguments, so the request does
        // not depend on the session or the video flag.
        ApiClient.INSTANCE.getPrimaryService()
                .getBannerList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new rx.functions.Action1<List<Banner>>() {
                    @Override
                    public void call(List<Banner> banners) {
                        onBannersLoaded(banners);
                    }

                    // As with the feed list, banners reach the view only while getView is
                    // non-null.
                    private void onBannersLoaded(List<Banner> banners) {
                        FeedContract.FeedPageView v = FeedPresenter.this.getView();
                        if (v != null) {
                            v.showBanners(banners);
                        }
                    }
                }, NoopErrorHandler.INSTANCE);
    }
}
