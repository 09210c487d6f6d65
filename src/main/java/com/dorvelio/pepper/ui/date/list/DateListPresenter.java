/*
 * Loads pages of dates for the list screen and deletes dates, routing results to the attached
 * view. loadByMode picks one of two private loaders by mode. Both loaders subscribe on the IO
 * scheduler, observe on the Android main thread and run ResponseMapper there, then hand the list
 * to showDates; any failure reaches onError. A successful delete is reported only as a
 * DeleteDateEvent on the default EventBus, because the fragment has already removed the row. A
 * failed delete reaches the view's onError. All results are dropped when getView() returns null.
 */
package com.dorvelio.pepper.ui.date.list;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public final class DateListPresenter extends BasePresenter<DateListContract.DateListView> {

    // Mode 8001 loads the date list, mode 8002 the attended dates.
    public void loadByMode(int page, int mode, int user) {
        // The two checks are independent. A mode other than 8001 or 8002 sends no request, so the
        // view is never called back.
        if (mode == 8001) {
            loadDates(page, user);
        }
        if (mode == 8002) {
            loadAttendedDates(page, user);
        }
    }

    public void deleteDate(int dateId) {
        // Success goes to DeleteDateCallback, which keeps dateId for the event and never calls the
        // view.
        ApiClient.INSTANCE.getPrimaryService()
                .doDeleteDate(dateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new DeleteDateCallback(dateId), new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        DateListContract.DateListView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }

    private void loadDates(int page, int user) {
        // The list request takes page, a fixed 20 and user, in that order.
        ApiClient.INSTANCE.getPrimaryService()
                .getDateList(page, 20, user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<List<DateItem>>() {
                    @Override
                    public final void call(List<DateItem> it) {
                        DateListContract.DateListView view = getView();
                        if (view != null) {
                            // The Kotlin check throws IllegalStateException if the mapped list is
                            // null, so showDates never gets null.
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            view.showDates(it);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        DateListContract.DateListView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }

    private void loadAttendedDates(int page, int user) {
        // The attended list takes page, user and a fixed 0. Its result goes through the same
        // showDates path, so the fragment pages and replaces rows the same way in both modes.
        ApiClient.INSTANCE.getPrimaryService()
                .getDateAttendList(page, user, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<List<DateItem>>() {
                    @Override
                    public final void call(List<DateItem> it) {
                        DateListContract.DateListView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            view.showDates(it);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        DateListContract.DateListView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }
}
