/*
 * Runs the network calls behind the attend screen and hands the results to the attached
 * AttendView. Each method builds an Rx chain that makes the request on the io scheduler and
 * delivers on the Android main thread. The response passes through ResponseMapper before it
 * reaches the callbacks. Each callback reads the view when the result arrives and does nothing if
 * none is attached. acceptAttend and refuseAttend share doAttend and differ only in the action
 * code, 1 or 2, which matches the status the view then sets on the row.
 */
package com.dorvelio.pepper.ui.message.attend;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class AttendPresenter extends BasePresenter<AttendContract.AttendView> {
    /**
     * Requests one page of the current user's date list. Success goes to showDates and failure to
     * onError, so the fragment's paging state is settled by one of the two.
     */
    public void loadDates(int page) {
        ApiClient.INSTANCE.getPrimaryService().getDateAttendList(page, UserSession.INSTANCE.getUserId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<List<DateItem>>())
                .subscribe(new Action1<List<DateItem>>() {
                    @Override
                    public final void call(List<DateItem> dates) {
                        AttendContract.AttendView view = getView();
                        if (view != null) view.showDates(dates);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        AttendContract.AttendView view = getView();
                        if (view != null) view.onError(error);
                    }
                });
    }

    /**
     * The position is not sent to the server; it is carried through the chain so the success
     * callback can tell the view which row to mark accepted.
     */
    public void acceptAttend(int userId, int attendId, final int position) {
        ApiClient.INSTANCE.getPrimaryService().doAttend(userId, attendId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<Void>())
                .subscribe(new Action1<Void>() {
                    @Override
                    public final void call(Void aVoid) {
                        AttendContract.AttendView view = getView();
                        if (view != null) view.markAccepted(position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        AttendContract.AttendView view = getView();
                        if (view != null) view.onError(error);
                    }
                });
    }

    /**
     * Mirror of acceptAttend with action code 2; success marks the row refused, and failure goes
     * to the view's onError.
     */
    public void refuseAttend(int userId, int attendId, final int position) {
        ApiClient.INSTANCE.getPrimaryService().doAttend(userId, attendId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<Void>())
                .subscribe(new Action1<Void>() {
                    @Override
                    public final void call(Void aVoid) {
                        AttendContract.AttendView view = getView();
                        if (view != null) view.markRefused(position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        AttendContract.AttendView view = getView();
                        if (view != null) view.onError(error);
                    }
                });
    }
}
