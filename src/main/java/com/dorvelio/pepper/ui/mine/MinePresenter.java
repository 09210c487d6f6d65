/*
 * Fetches the stored user's record and a short feed list from the primary API service. Both
 * requests run on the io scheduler and deliver on the Android main thread, and each callback reads
 * the view afresh so a detached (null) view is skipped. A fetched user is never shown; bindUser
 * stores it on a background thread when its status is normal, refreshing the session copy for
 * later reads.
 */
package com.dorvelio.pepper.ui.mine;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public final class MinePresenter extends BasePresenter<MineContract.MineView> {
    /**
     * Returns without any request when no user is stored or the stored user has no phone, since
     * the phone is the lookup key for getUser.
     */
    public void loadUserInfo() {
        User user = UserSession.INSTANCE.loadUser();
        if (user == null) {
            return;
        }
        String phone = user.getPhone();
        if (phone == null) {
            return;
        }
        // Because map follows observeOn, ResponseMapper's unwrapping runs on the main thread, not
        // on io; the returned Subscription is discarded, so nothing here cancels the request and
        // only the null-view checks guard the callbacks.
        ApiClient.INSTANCE.getPrimaryService()
                .getUser(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(
                        new Action1<User>() {
                            @Override
                            public final void call(User user){
                                // Success leaves the view untouched; the user only goes to
                                // bindUser.
                                bindUser(user);
                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error){
                                MineContract.MineView view = getView();
                                if (view != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                    view.onError(error);
                                }
                            }
                        }
                );
    }

    public void loadFeedList() {
        // The session user id is sent twice beside the fixed 0 and 3; unlike loadUserInfo there is
        // no check for a missing user.
        int userId = UserSession.INSTANCE.getUserId();
        ApiClient.INSTANCE.getPrimaryService()
                .getFeedListWithSize(0, userId, userId, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(
                        new Action1<List<Feed>>() {
                            @Override
                            public final void call(List<Feed> feedList){
                                MineContract.MineView view = getView();
                                if (view != null) {
                                    // A null list fails here with IllegalStateException instead of
                                    // reaching showFeedList.
                                    Intrinsics.checkExpressionValueIsNotNull(feedList, "it");
                                    view.showFeedList(feedList);
                                }
                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error){
                                MineContract.MineView view = getView();
                                if (view != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                    view.onError(error);
                                }
                            }
                        }
                );
    }

    /**
     * Runs off the main thread through Anko doAsync and writes the user to UserSession only when
     * its status equals STATUS_USER_NORMAL; any other status leaves the stored copy as it was, and
     * the view hears nothing either way.
     */
    private final void bindUser(final User user) {
        // Default-argument form of doAsync; mask 1 leaves the exception handler at its default.
        AsyncKt.doAsync$default(this, null, new Function1<AnkoAsyncContext<MinePresenter>, Unit>() {
            @Override
            public Unit invoke(AnkoAsyncContext<MinePresenter> asyncContext) {
                Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
                if (user.getStatus() == User.STATUS_USER_NORMAL) {
                    UserSession.INSTANCE.saveUser(user);
                }

                return Unit.INSTANCE;
            }
        }, 1, null);
    }
}
