/*
 * Checks whether a phone number is already registered and hands the boolean to the attached
 * sign-up view, or passes the failure to its onError.
 */
package com.dorvelio.pepper.ui.entry.signup;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SignUpPresenter extends BasePresenter<SignUpContract.SignUpView> {
    public void checkPhoneExists(String phone) {
        // The request runs on the io scheduler, while mapping and both callbacks run on the main
        // thread. Nothing is delivered while the view is null.
        ApiClient.INSTANCE.getPrimaryService().checkExistence(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper()).subscribe(new Action1<Boolean>() {
            @Override
            public final void call(Boolean it) {
                SignUpContract.SignUpView signUpView = SignUpPresenter.this.getView();
                if (signUpView != null) {
                    signUpView.onExistenceChecked(it.booleanValue());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                SignUpContract.SignUpView signUpView = SignUpPresenter.this.getView();
                if (signUpView != null) {
                    signUpView.onError(it);
                }
            }
        });
    }
}
