/*
 * Drives the feed list screen's server calls: loading a page of feeds, thumbing, deleting and
 * reporting a feed. Each call goes through the primary service, subscribes on the io scheduler and
 * observes on the Android main thread before being mapped through ResponseMapper, so both the
 * mapping and the handlers run on the main thread. Loaded feeds and report success go to the
 * attached view, while thumb and delete success are broadcast as EventBus events by
 * ThumbFeedAction and DeleteFeedAction. Any error goes to the view's onError.
 */
package com.dorvelio.pepper.ui.feed.list;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public final class FeedListPresenter extends BasePresenter<FeedListContract.FeedListView> {
    public void loadFeeds(int page, int userId) {
        // Sends the current session user's id alongside the userId argument, and a fixed 10 as the
        // size argument. If getView returns null when the result arrives, the list is dropped.
        ApiClient.INSTANCE.getPrimaryService().getFeedListWithSize(page, UserSession.INSTANCE.getUserId(), userId, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<List<Feed>>() {
            @Override
            public void call(List<Feed> list) {
                FeedListContract.FeedListView view = FeedListPresenter.this.getView();
                if (view != null) {
                    view.showFeeds(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                FeedListContract.FeedListView view = FeedListPresenter.this.getView();
                if (view != null) {
                    view.onError(e);
                }
            }
        });
    }

    public void thumbFeed(int feedId, boolean thumbed) {
        // thumbed is sent as 1 or 0, and success posts a ThumbEvent whether or not a view is
        // attached.
        ApiClient.INSTANCE.getPrimaryService().doThumb(UserSession.INSTANCE.getUserId(), feedId, thumbed ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new ThumbFeedAction(feedId), new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                FeedListContract.FeedListView view = FeedListPresenter.this.getView();
                if (view != null) {
                    view.onError(e);
                }
            }
        });
    }

    public void deleteFeed(int feedId) {
        // Only the feed id is sent; no session user id is passed here.
        ApiClient.INSTANCE.getPrimaryService().doDeleteFeed(feedId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new DeleteFeedAction(feedId), new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                FeedListContract.FeedListView view = FeedListPresenter.this.getView();
                if (view != null) {
                    view.onError(e);
                }
            }
        });
    }

    public void reportFeed(int feedId, String reason) {
        // Sends a fixed 1 between the feed id and the reason string.
        ApiClient.INSTANCE.getPrimaryService().doReport(UserSession.INSTANCE.getUserId(), feedId, 1, reason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                FeedListContract.FeedListView view = FeedListPresenter.this.getView();
                if (view != null) {
                    view.onReportSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                FeedListContract.FeedListView view = FeedListPresenter.this.getView();
                if (view != null) {
                    view.onError(e);
                }
            }
        });
    }
}
