/*
 * Loads the home screen's user list and toggles watching a user. loadFilteredUsers is the public
 * entry point: when MemberPermissionDialog reports video disabled it falls back to loadUsers,
 * which sends only the page and the session role; otherwise it turns each HomeFilter field into an
 * optional query argument. Results and errors are observed on the Android main thread and go to
 * the view if getView returns one, while watch success is broadcast by WatchUserAction instead.
 */
package com.dorvelio.pepper.ui.home;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.MemberPermissionDialog;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.HomeFilter;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public final class HomePresenter extends BasePresenter<HomeContract.HomeView> {
    private final void loadUsers(int page) {
        // Sends no user id and no filter criteria, so the filter given to loadFilteredUsers is
        // ignored on this path.
        ApiClient.INSTANCE.getPrimaryService().getUserList(page, UserSession.INSTANCE.getRole()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<List<User>>() {
            @Override
            public void call(List<User> list) {
                HomeContract.HomeView view = HomePresenter.this.getView();
                if (view != null) {
                    // Intrinsics throws a NullPointerException if the mapped list is null, before
                    // the view sees it.
                    Intrinsics.checkExpressionValueIsNotNull(list, "it");
                    view.showUsers(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                HomeContract.HomeView view = HomePresenter.this.getView();
                if (view != null) {
                    Intrinsics.checkExpressionValueIsNotNull(e, "it");
                    view.onError(e);
                }
            }
        });
    }

    public void watchUser(int userId, boolean watched) {
        // watched is sent as 1 or 0, after the session user id and the target userId.
        ApiClient.INSTANCE.getPrimaryService().doWatch(UserSession.INSTANCE.getUserId(), userId, watched ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new WatchUserAction(userId), new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                HomeContract.HomeView view = HomePresenter.this.getView();
                if (view != null) {
                    Intrinsics.checkExpressionValueIsNotNull(e, "it");
                    view.onError(e);
                }
            }
        });
    }

    public void loadFilteredUsers(int page, HomeFilter filter) {
        // A null filter throws here, before any request is made.
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        if (MemberPermissionDialog.INSTANCE.isVideoDisabled()) {
            // The return keeps the filtered request below from also being sent.
            loadUsers(page);
            return;
        }
        // A filter value of "不限" means that criterion is not sent
        ApiClient.INSTANCE.getPrimaryService().getUserList(page, UserSession.INSTANCE.getUserId(), UserSession.INSTANCE.getRole(), !Intrinsics.areEqual(filter.getAge(), "不限") ? StringsKt.replace(filter.getAge(), " ", "", false) : null, !Intrinsics.areEqual(filter.getConstellation(), "不限") ? filter.getConstellation() : null, !Intrinsics.areEqual(filter.getHeight(), "不限") ? StringsKt.replace(StringsKt.replace(filter.getHeight(), " ", "", false), "cm", "", false) : null, !Intrinsics.areEqual(filter.getProvince(), "不限") ? filter.getProvince() : null, !Intrinsics.areEqual(filter.getCity(), "不限") ? filter.getCity() : null, Intrinsics.areEqual(filter.getVideo(), "已通过") ? 1 : null, Intrinsics.areEqual(filter.getHealth(), "已通过") ? 1 : null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<List<User>>() {
            @Override
            public void call(List<User> list) {
                HomeContract.HomeView view = HomePresenter.this.getView();
                if (view != null) {
                    Intrinsics.checkExpressionValueIsNotNull(list, "it");
                    view.showUsers(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                HomeContract.HomeView view = HomePresenter.this.getView();
                if (view != null) {
                    Intrinsics.checkExpressionValueIsNotNull(e, "it");
                    view.onError(e);
                }
            }
        });
    }
}
