/*
 * Sends sign-up and password-reset requests to the primary API and reports each outcome to the
 * password view. Both methods hash the password with md5 before sending it and run the request on
 * the io scheduler. Each unwraps the result with ResponseMapper on the main thread, then calls the
 * matching success callback or onError. The two calls share no state, so they can be issued in any
 * order.
 */
package com.dorvelio.pepper.ui.entry.password;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.functions.Action1;

import org.jetbrains.annotations.NotNull;

public final class PasswordPresenter extends BasePresenter<PasswordContract.PasswordView> {

    /**
     * Registers a phone with the md5 hash of the password; the result carries no data and only
     * signals success.
     */
    public void signUp(@NotNull String phone, @NotNull String password) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(password, "password");
        // Mask 8 leaves the fourth argument at its default value
        ApiService.DefaultImpls.signup$default(ApiClient.INSTANCE.getPrimaryService(), phone, ExtensionsKt.md5(password), 6, 0, 8, null).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<Void>() {
            @Override
            public final void call(Void result) {
                // getView() may be null once the view is gone; the success is then dropped.
                PasswordContract.PasswordView view = PasswordPresenter.this.getView();
                if (view != null) {
                    view.onSignedUp();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                PasswordContract.PasswordView view = PasswordPresenter.this.getView();
                if (view != null) {
                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                    view.onError(error);
                }
            }
        });
    }

    /**
     * Sets a new password for the phone through retrievePassword, again sending only its md5; no
     * old password or code is sent here.
     */
    public void resetPassword(@NotNull String phone, @NotNull String password) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(password, "password");
        ApiClient.INSTANCE.getPrimaryService().retrievePassword(phone, ExtensionsKt.md5(password)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<Void>() {
            @Override
            public final void call(Void result) {
                PasswordContract.PasswordView view = PasswordPresenter.this.getView();
                if (view != null) {
                    view.onPasswordReset();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                // Errors are likewise dropped when no view is attached.
                PasswordContract.PasswordView view = PasswordPresenter.this.getView();
                if (view != null) {
                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                    view.onError(error);
                }
            }
        });
    }
}
