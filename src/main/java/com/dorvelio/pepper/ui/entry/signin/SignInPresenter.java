/*
 * Drives sign-in against the primary API service. Each public method starts a request on the io
 * scheduler, switches to the main thread, maps the response, then reports to the attached view if
 * there is one. signIn sends the phone with the md5 of the password, and a returned user goes
 * through handleUser, which saves it on a background thread before the view is notified.
 * loadConfig stands apart and carries a caller-supplied user through to showConfig unchanged.
 * Every failure reaches the view's onError.
 */
package com.dorvelio.pepper.ui.entry.signin;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.model.AppConfig;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;
import com.dorvelio.pepper.ext.ExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SignInPresenter extends BasePresenter<SignInContract.SignInView> {
    /**
     * Runs off the UI thread. Only users whose status is 0 are saved to the session, yet
     * onUserLoaded fires for every user. It fires after any save completes, because the uiThread
     * hop is queued from inside the background block.
     */
    private final void handleUser(final User user) {
        AsyncKt.doAsync$default(this, null, new Function1<AnkoAsyncContext<SignInPresenter>, Unit>() {
            @Override
            public Unit invoke(AnkoAsyncContext<SignInPresenter> receiver) {
                if (user.getStatus() == 0) {
                    UserSession.INSTANCE.saveUser(user);
                }
                AsyncKt.uiThread(receiver, new Function1<SignInPresenter, Unit>() {
                    @Override
                    public Unit invoke(SignInPresenter it) {
                        // The view is read again on the UI thread because it may have changed
                        // while the save ran; when it is null, the result is dropped.
                        SignInContract.SignInView signInView = SignInPresenter.this.getView();
                        if (signInView != null) {
                            signInView.onUserLoaded(user);
                        }
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    public void checkPhoneExists(String phone) {
        // map sits after observeOn, so ResponseMapper runs on the main thread, and an exception it
        // throws goes to the error action just as a network failure does.
        ApiClient.INSTANCE.getPrimaryService().checkExistence(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<Boolean>() {
            @Override
            public final void call(Boolean it) {
                SignInContract.SignInView signInView = SignInPresenter.this.getView();
                if (signInView != null) {
                    signInView.onExistenceChecked(it.booleanValue());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                SignInContract.SignInView signInView = SignInPresenter.this.getView();
                if (signInView != null) {
                    signInView.onError(it);
                }
            }
        });
    }

    public void loadConfig(final User user) {
        ApiClient.INSTANCE.getPrimaryService().getConfig("2.0.5", 6).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<AppConfig>() {
            @Override
            public final void call(AppConfig it) {
                SignInContract.SignInView signInView = SignInPresenter.this.getView();
                if (signInView != null) {
                    // Arguments follow the view's parameter order. isEnable equal to 1 becomes
                    // newUser, and any other value gives false. number, current and original then
                    // fill freeGoodsNumber, balance and totalTransaction.
                    signInView.showConfig(1 == it.isEnable(), it.getNumber(), it.getCurrent(), it.getOriginal(), user);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                SignInContract.SignInView signInView = SignInPresenter.this.getView();
                if (signInView != null) {
                    signInView.onError(it);
                }
            }
        });
    }

    public void signIn(String phone, String password) {
        ApiClient.INSTANCE.getPrimaryService().signin(phone, ExtensionsKt.md5(password)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<User>() {
            @Override
            public final void call(User it) {
                handleUser(it);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                SignInContract.SignInView signInView = SignInPresenter.this.getView();
                if (signInView != null) {
                    signInView.onError(it);
                }
            }
        });
    }
}
