/*
 * Builds a date-list request from a tab mode and filter settings, sends it through the primary API
 * service, and hands the mapped list or error to the attached view. The request runs off the main
 * thread and its callbacks run on it.
 */
package com.dorvelio.pepper.ui.date;

import android.content.Context;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.MemberPermissionDialog;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.DateFilter;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;
import com.wanimal.travel.R;

import java.util.List;

/**
 * Handle user interactions and make request to server, then call
 * {@link DateContract.DateView#showDates(List)} to refresh data set.
 */
public final class DatePresenter extends BasePresenter<DateContract.DateView> {

    public void loadDates(final Context context, int page, int mode, DateFilter filter) {

        // Without a context no tab string can be read, so the call ends with no request and no
        // callback.
        if (context == null) {
            return;
        }

        // Modes 7, 8 and 9 pick the meal, bar and sing tab strings, and any other mode, such as 0
        // or 3, falls back to the travel string.
        String type;
        switch (mode) {
            case 7:
                type = context.getString(R.string.tab_meal);
                break;
            case 8:
                type = context.getString(R.string.tab_bar);
                break;
            case 9:
                type = context.getString(R.string.tab_sing);
                break;
            default:
                type = context.getString(R.string.tab_travel);
                break;
        }

        // City stays null unless the filter asks for location and a saved user exists.
        String city = null;
        if (filter.getLocation()) {
            User user = UserSession.INSTANCE.loadUser();
            if (user != null) {
                city = user.getCity();
            }
        }

        // A false flag becomes null rather than false.
        Boolean video = filter.getVideo() ? true : null ;
        Boolean health = filter.getHealth() ? true : null ;
        rx.Observable observable;
        // When this check is true, the request passes the fixed arguments shown instead of city,
        // video and health, so those filter settings have no effect.
        if (MemberPermissionDialog.INSTANCE.isVideoDisabled()) {

            observable = ApiService.DefaultImpls.getDateList$default(ApiClient.INSTANCE.getPrimaryService(),
                    page, type, UserSession.INSTANCE.getRole(), 0, 8, null);
        } else {
            observable = ApiClient.INSTANCE.getPrimaryService()
                    .getDateList(page, type, UserSession.INSTANCE.getRole(), city, video, health);
        }

        // ResponseMapper turns the response into the list that is cast below.
        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object result) {
                        showDates((List) result);
                    }
                    public final void showDates(List<DateItem> dates) {
                        // The view may be detached when the response arrives, so the result is
                        // then dropped.
                        DateContract.DateView view = getView();
                        if (view != null) {
                            view.showDates(dates);
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable it = (Throwable) o;
                        // Errors follow the same rule and reach onError only while a view is
                        // attached.
                        final DateContract.DateView view = getView();
                        if (view != null) {
                            view.onError(it);
                        }
                    }
                });
    }

}
