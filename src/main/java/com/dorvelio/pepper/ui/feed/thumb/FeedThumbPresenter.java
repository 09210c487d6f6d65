/*
 * Loads one page of the users who thumbed a feed from the primary service. The request runs on the
 * io scheduler, and its result is observed and mapped through ResponseMapper on the Android main
 * thread. The list or any error is forwarded to the view, and it is dropped if getView returns
 * null when it arrives.
 */
package com.dorvelio.pepper.ui.feed.thumb;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public final class FeedThumbPresenter extends BasePresenter<FeedThumbContract.FeedThumbView> {
    public void loadThumbs(int page, int feedId) {
        // No session user id is sent, only page and feedId.
        ApiClient.INSTANCE.getPrimaryService().getThumbList(page, feedId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<List<User>>() {
            @Override
            public void call(List<User> list) {
                FeedThumbContract.FeedThumbView view = FeedThumbPresenter.this.getView();
                if (view != null) {
                    view.showThumbs(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                FeedThumbContract.FeedThumbView view = FeedThumbPresenter.this.getView();
                if (view != null) {
                    view.onError(e);
                }
            }
        });
    }
}
