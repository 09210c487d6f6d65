/*
 * Sends and verifies SMS codes for a phone through the primary API service and turns each outcome
 * into a boolean on the attached view. Success is reported when the mapped response arrives and
 * false on any error, so the view never receives onError from here.
 */
package com.dorvelio.pepper.ui.entry.sms;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SmsPresenter extends BasePresenter<SmsContract.SmsView> {

    public void sendSmsCode(String phone) {
        // The response carries no payload and only its arrival matters. Any failure, including one
        // raised by ResponseMapper, becomes onCodeSent(false).
        ApiClient.INSTANCE.getPrimaryService().getSmsCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper()).subscribe(new Action1<Void>() {
            @Override
            public final void call(Void it) {
                SmsContract.SmsView smsView = SmsPresenter.this.getView();
                if (smsView != null) {
                    smsView.onCodeSent(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                SmsContract.SmsView smsView = SmsPresenter.this.getView();
                if (smsView != null) {
                    smsView.onCodeSent(false);
                }
            }
        });
    }

    public void verifySmsCode(String phone, String code) {
        // Same shape as sendSmsCode: the phone and code are sent together, and the view learns
        // only true or false, with no detail about the error.
        ApiClient.INSTANCE.getPrimaryService().checkSmsCode(phone, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper()).subscribe(new Action1<Void>() {
            @Override
            public final void call(Void it) {
                SmsContract.SmsView smsView = SmsPresenter.this.getView();
                if (smsView != null) {
                    smsView.onCodeVerified(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                SmsContract.SmsView smsView = SmsPresenter.this.getView();
                if (smsView != null) {
                    smsView.onCodeVerified(false);
                }
            }
        });
    }
}
