/*
 * Loads the session user's blacklist page by page and removes entries through the primary API
 * service and then the Tencent IM friendship extension. Requests run on the io scheduler, and
 * their callbacks, including ResponseMapper's unwrapping, run on the Android main thread.
 * Unblocking takes two steps in order: the server call first, and only after it succeeds is the
 * phone removed from the IM blacklist. Server failures go to onError when a view is attached, but
 * the view is never told that an unblock finished.
 */
package com.dorvelio.pepper.ui.mine.blacklist;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public final class BlacklistPresenter extends BasePresenter<BlacklistContract.BlacklistView> {
    /**
     * The presenter keeps no paging state; page is forwarded unchanged with the session user id,
     * so the caller tracks which page comes next.
     */
    public void loadBlacklist(int page) {
        ApiClient.INSTANCE.getPrimaryService()
                .getBlacklist(page, UserSession.INSTANCE.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(
                        new Action1<List<User>>() {
                            @Override
                            public final void call(List<User> users){
                                BlacklistContract.BlacklistView view = getView();
                                if (view != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(users, "it");
                                    // Each successful page is passed straight through, so an empty
                                    // list still reaches showBlacklist.
                                    view.showBlacklist(users);
                                }
                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error){
                                BlacklistContract.BlacklistView view = getView();
                                if (view != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                    view.onError(error);
                                }
                            }
                        }
                );
    }

    /**
     * targetId goes to the server call and phone to the IM call; a null phone throws before any
     * request is sent.
     */
    public void unblockUser(int targetId, final String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        // The fixed last argument 1 is sent as is; the IM removal below is only attempted once
        // this call and ResponseMapper both succeed.
        ApiClient.INSTANCE.getPrimaryService()
                .doBlock(UserSession.INSTANCE.getUserId(), targetId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public final void call(Void result){
                                // Also remove the user from the IM blacklist.
                                List<String> phones = CollectionsKt.listOf(phone);
                                // Neither IM callback reaches the view, so the screen learns
                                // nothing of this step's outcome, success or failure.
                                TIMFriendshipManagerExt.getInstance().delBlackList(phones, new TIMValueCallBack<List<TIMFriendResult>>() {
                                    @Override
                                    public void onError(int code, String desc) {
                                    }

                                    @Override
                                    public void onSuccess(List<TIMFriendResult> results) {
                                        this.handleFriendResults(results);
                                    }

                                    private void handleFriendResults(List<TIMFriendResult> results) {
                                    }
                                });
                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error) {
                                // Only server-side failures arrive here; when the server call
                                // fails, the IM blacklist is never touched.
                                BlacklistContract.BlacklistView view = getView();
                                if (view != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                    view.onError(error);
                                }

                            }
                        }
                );
    }
}
