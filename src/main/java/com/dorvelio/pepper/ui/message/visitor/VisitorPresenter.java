/*
 * Loads pages of visitors for the current session user from the API and passes them to the
 * attached VisitorView.
 */
package com.dorvelio.pepper.ui.message.visitor;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class VisitorPresenter extends BasePresenter<VisitorContract.VisitorView> {

    /**
     * Requests one page of visitors for the current session user, handling the result on the
     * Android main thread. Success goes to showVisitors and failure to onError, and both are
     * dropped when no view is attached.
     */
    public void loadVisitors( int page) {
        // The user id is read from UserSession at call time; ResponseMapper runs on the main
        // thread because map comes after observeOn.
        ApiClient.INSTANCE.getPrimaryService().getVisitorList(page, UserSession.INSTANCE.getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map((Func1)new ResponseMapper()).subscribe((Action1)(new Action1() {
            public final void call( Object result) {
                this.onVisitorsLoaded((List)result);
            }

            public final void onVisitorsLoaded( List<User> visitors) {
                VisitorContract.VisitorView view = VisitorPresenter.this.getView();
                if (view != null) {
                    // The view check comes first, so a detached view drops the result before the
                    // null check runs; with a view attached, a null list throws instead of
                    // reaching showVisitors.
                    Intrinsics.checkExpressionValueIsNotNull(visitors, "it");
                    view.showVisitors(visitors);
                }

            }
        }), (Action1)(new Action1<Throwable>() {
            public final void call( Throwable it) {
                VisitorContract.VisitorView view = VisitorPresenter.this.getView();
                if (view != null) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // Unlike success, failures need no page handling here; VisitorFragment.onError
                    // restores the page counter itself.
                    view.onError(it);
                }

            }
        }));
    }

}
