package com.dorvelio.pepper.ui.entry.password;

import b.e.b.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;

import g.c.d_2;

import org.jetbrains.annotations.NotNull;

public final class PasswordPresenter extends BasePresenter<PasswordContract.PasswordView> {

    public void login(@NotNull String phone, @NotNull String password) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(password, "password");
        // Mask 8 leaves the fourth argument at its default value
        ApiService.DefaultImpls.signupWithDefaults$default(ApiClient.INSTANCE.getPrimaryService(), phone, ExtensionsKt.md5(password), 6, 0, 8, null).b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((d_2) new ResponseMapper()).a((g.c.b_2) new g.c.b_2<Void>() {
            @Override
            public final void a(Void result) {
                PasswordContract.PasswordView view = PasswordPresenter.this.getView();
                if (view != null) {
                    view.onLoggedIn();
                }
            }
        }, new g.c.b_2<Throwable>() {
            @Override
            public final void a(Throwable error) {
                PasswordContract.PasswordView view = PasswordPresenter.this.getView();
                if (view != null) {
                    String expressionName = "it";
                    Intrinsics.checkExpressionValueIsNotNull(error, expressionName);
                    view.onError(error);
                }
            }
        });
    }

    public void resetPassword(@NotNull String phone, @NotNull String password) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(password, "password");
        ApiClient.INSTANCE.getPrimaryService().retrievePassword(phone, ExtensionsKt.md5(password)).b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((d_2) new ResponseMapper()).a((g.c.b_2) new g.c.b_2<Void>() {
            @Override
            public final void a(Void result) {
                PasswordContract.PasswordView view = PasswordPresenter.this.getView();
                if (view != null) {
                    view.onPasswordReset();
                }
            }
        }, new g.c.b_2<Throwable>() {
            @Override
            public final void a(Throwable error) {
                PasswordContract.PasswordView view = PasswordPresenter.this.getView();
                if (view != null) {
                    String expressionName = "it";
                    Intrinsics.checkExpressionValueIsNotNull(error, expressionName);
                    view.onError(error);
                }
            }
        });
    }
}
