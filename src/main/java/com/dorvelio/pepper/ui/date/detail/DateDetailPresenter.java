/*
 * Runs three server requests for the date detail screen: loading one date, deleting it, and
 * marking the session user as attending. Each result is reported to the attached view. Every chain
 * subscribes on the IO scheduler, observes on the Android main thread and then runs
 * ResponseMapper, so the mapping and all view callbacks run on the main thread. A result is
 * dropped when getView() returns null. A successful delete also posts a DeleteDateEvent on the
 * default EventBus for any registered subscribers.
 */
package com.dorvelio.pepper.ui.date.detail;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.DeleteDateEvent;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public final class DateDetailPresenter extends BasePresenter<DateDetailContract.DateDetailView> {

    public void loadDate(int dateId) {
        // The date is requested with the session's user id and role as well as the date id. A
        // failure in the request or in ResponseMapper reaches the error action instead of
        // showDate.
        ApiClient.INSTANCE.getPrimaryService()
                .getDate(UserSession.INSTANCE.getUserId(), dateId, UserSession.INSTANCE.getRole())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<DateItem>() {
                    @Override
                    public final void call(DateItem date) {
                        DateDetailContract.DateDetailView view = getView();
                        if (view != null) {
                            // The Kotlin check throws IllegalStateException if the mapped date is
                            // null, so showDate never receives null.
                            Intrinsics.checkExpressionValueIsNotNull(date, "it");
                            view.showDate(date);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        DateDetailContract.DateDetailView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }

    /**
     * dateId is captured by the success action so the posted event names the deleted date.
     */
    public void deleteDate(int dateId) {
        ApiClient.INSTANCE.getPrimaryService()
                .doDeleteDate(dateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<Void>() {
                    @Override
                    public final void call(Void ignored) {
                        // The event is posted before the view check, so it still goes out when the
                        // screen has already detached.
                        EventBus.getDefault().post(new DeleteDateEvent(dateId));
                        DateDetailContract.DateDetailView view = getView();
                        if (view != null) {
                            view.onDeleted();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        DateDetailContract.DateDetailView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }

    public void attendDate(int dateId) {
        // Attendance is sent for the session's user. The success value is ignored, and only
        // onAttended is signalled.
        ApiClient.INSTANCE.getPrimaryService()
                .doAttend(UserSession.INSTANCE.getUserId(), dateId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<Void>() {
                    @Override
                    public final void call(Void ignored) {
                        DateDetailContract.DateDetailView view = getView();
                        if (view != null) {
                            view.onAttended();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        DateDetailContract.DateDetailView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            // Errors from the request or the mapper are passed to the view
                            // unchanged for it to report.
                            view.onError(error);
                        }
                    }
                });
    }
}
