/*
 * Drives the user profile screen: it loads a user's profile, dates and feed, and sends block,
 * report, watch and visit requests on behalf of the session user. Every request runs on the io
 * scheduler and is observed on the Android main thread, and its reply is then mapped through
 * ResponseMapper before the callbacks fire. Success results reach the view only when getView
 * returns non-null. Most failures go to onError, while visitUser discards both outcome and error.
 * Blocking also clears the IM conversation, blacklists the phone in the IM service and posts a
 * BlockEvent, while toggleWatch posts a WatchEvent.
 */
package com.dorvelio.pepper.ui.home.user;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.BlockEvent;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

import rx.functions.Action1;

import java.util.List;

public final class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView> {
    public void blockUser(final int userId, final String phone) {
        // A null phone throws here, before the block request is sent.
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        // IM cleanup happens only after the server block succeeds; phone serves as the IM peer
        // identifier for both the conversation removal and the blacklist.
        ApiClient.INSTANCE.getPrimaryService().doBlock(UserSession.INSTANCE.getUserId(), userId, 0).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<Void>() {
            @Override
            public final void call(Void result) {
                // Drop the local conversation and blacklist the contact in the IM service
                TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, phone);
                // The blacklist outcome is never checked because both callbacks are empty. The
                // event and view update below run as soon as this call returns, not after its
                // callback.
                TIMFriendshipManagerExt.getInstance().addBlackList(CollectionsKt.listOf(phone), new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                    }
                });
                // Posted on the default EventBus whether or not a view is attached.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BlockEvent(userId));
                // The view update comes last, after the IM calls and the event, and is skipped
                // when getView returns null.
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.showBlockSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                // If the server block fails, no IM cleanup or BlockEvent happens; only the view
                // hears of it.
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    public void loadDateList(int userId) {
        // Fixed arguments 0 and 2 precede the profile user's id, unlike loadFeedList, which also
        // sends the session user id.
        ApiClient.INSTANCE.getPrimaryService().getDateList(0, 2, userId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<List<DateItem>>() {
            @Override
            public final void call(List<DateItem> list) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.showDateList(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    public void loadFeedList(int userId) {
        ApiClient.INSTANCE.getPrimaryService().getFeedListWithSize(0, UserSession.INSTANCE.getUserId(), userId, 3).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<List<Feed>>() {
            @Override
            public final void call(List<Feed> list) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.showFeedList(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    public void loadUser(int userId) {
        // Both the session user and the viewed user are sent; the single User result reaches
        // showUserInfo only while a view is present.
        ApiClient.INSTANCE.getPrimaryService().getUser(UserSession.INSTANCE.getUserId(), userId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<User>() {
            @Override
            public final void call(User user) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.showUserInfo(user);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    public void reportUser(int userId, String reason) {
        // A null reason throws here through Kotlin's parameter check, so no report request goes
        // out.
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        ApiClient.INSTANCE.getPrimaryService().doReport(UserSession.INSTANCE.getUserId(), userId, 0, reason).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<Void>() {
            @Override
            public final void call(Void result) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.showReportSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    public void toggleWatch(int userId, boolean watch) {
        // watch true sends 1 and false sends 0. Either way, success only posts a WatchEvent with
        // userId and gives the view no success callback, so the view must track the new state
        // itself; errors still reach onError.
        ApiClient.INSTANCE.getPrimaryService().doWatch(UserSession.INSTANCE.getUserId(), userId, watch ? 1 : 0).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new WatchEventConsumer(userId), new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    public void visitUser(int userId) {
        // Fire-and-forget: NoopConsumer drops the reply and IgnoreErrorConsumer drops any error,
        // so the screen never learns the outcome of the visit.
        ApiClient.INSTANCE.getPrimaryService().doVisit(UserSession.INSTANCE.getUserId(), userId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(NoopConsumer.INSTANCE, IgnoreErrorConsumer.INSTANCE);
    }
}
