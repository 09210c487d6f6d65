/*
 * Loads a user by phone and prepares a membership payment, reporting results to the join view.
 * fetchUser waits on an Anko background thread, switches to the UI thread, then starts an Rx
 * request. That request's success goes through dispatchMembership into checkMembership, which
 * moves back to a background thread to maybe save the user before calling onUserLoaded on the UI
 * thread. purchase asks the secondary API for a payment payload and hands it to onPaymentReady,
 * along with the caller's cost, product and method. Every callback skips the view when getView()
 * returns null.
 */
package com.dorvelio.pepper.ui.entry.join;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.ext.MembershipProduct;
import com.dorvelio.pepper.ext.PayMethod;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.functions.Action1;
import rx.functions.Func1;

import org.jetbrains.annotations.NotNull;

public final class JoinPresenter extends BasePresenter<JoinContract.JoinView> {

    /**
     * The session write runs on an Anko background thread; onUserLoaded is then posted to the UI
     * thread.
     */
    private final void checkMembership(final User user) {
        org.jetbrains.anko.AsyncKt.doAsync$default(this, null, new Function1<org.jetbrains.anko.AnkoAsyncContext<JoinPresenter>, Unit>() {
            @Override
            public Unit invoke(@NotNull org.jetbrains.anko.AnkoAsyncContext<JoinPresenter> context) {
                Intrinsics.checkParameterIsNotNull(context, "$receiver");
                // Only a user whose status is 0 is stored in UserSession; any other status leaves
                // the session unchanged but is still passed to the view.
                if (user.getStatus() == 0) {
                    UserSession.INSTANCE.saveUser(user);
                }
                org.jetbrains.anko.AsyncKt.uiThread(context, new Function1<JoinPresenter, Unit>() {
                    @Override
                    public Unit invoke(@NotNull JoinPresenter joinPresenter) {
                        Intrinsics.checkParameterIsNotNull(joinPresenter, "it");
                        JoinContract.JoinView view = JoinPresenter.this.getView();
                        if (view != null) {
                            view.onUserLoaded(user);
                        }
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    /**
     * Static forwarder to the private checkMembership; the fetchUser success callback reaches it
     * through this method.
     */
    public static final void dispatchMembership(JoinPresenter joinPresenter, User user) {
        joinPresenter.checkMembership(user);
    }

    /**
     * Waits three seconds on a background thread, then on the UI thread subscribes to getUser for
     * the phone. The request itself runs on io and its result returns on the main thread.
     */
    public void fetchUser(@NotNull String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        final String userPhone = phone;
        org.jetbrains.anko.AsyncKt.doAsync$default(this, null, new Function1<org.jetbrains.anko.AnkoAsyncContext<JoinPresenter>, Unit>() {
            @Override
            public Unit invoke(@NotNull org.jetbrains.anko.AnkoAsyncContext<JoinPresenter> context) {
                Intrinsics.checkParameterIsNotNull(context, "$receiver");
                try {
                    // An interruption during the wait ends the background task before any request
                    // is made.
                    Thread.sleep(3000);
                } catch (InterruptedException interrupted) {
                    // The interruption is passed on unchecked and unwrapped
                    throw this.<RuntimeException>rethrow(interrupted);
                }
                org.jetbrains.anko.AsyncKt.uiThread(context, new Function1<JoinPresenter, Unit>() {
                    @Override
                    public Unit invoke(@NotNull JoinPresenter joinPresenter) {
                        Intrinsics.checkParameterIsNotNull(joinPresenter, "it");
                        // ResponseMapper unwraps the response into a User; a failure at any stage,
                        // including the mapping, reaches the error callback.
                        ApiClient.INSTANCE.getPrimaryService().getUser(userPhone).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map((Func1) new ResponseMapper()).subscribe((Action1) new Action1<User>() {
                            @Override
                            public final void call(User user) {
                                JoinPresenter joinPresenter = JoinPresenter.this;
                                String expressionName = "it";
                                Intrinsics.checkExpressionValueIsNotNull(user, expressionName);
                                JoinPresenter.dispatchMembership(joinPresenter, user);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error) {
                                JoinContract.JoinView view = JoinPresenter.this.getView();
                                if (view != null) {
                                    String expressionName = "it";
                                    Intrinsics.checkExpressionValueIsNotNull(error, expressionName);
                                    view.onError(error);
                                }
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }

            // The cast to the type parameter is unchecked, so Java lets a checked exception leave
            // without a throws clause. Returning RuntimeException lets the caller write throw to
            // end the branch.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, 1, null);
    }

    /**
     * Only METHOD_ALIPAY makes a network call; any other method reports an error to the view at
     * once. cost is not sent; it is only echoed back in onPaymentReady.
     */
    public void purchase(@NotNull String phone, double cost, @NotNull MembershipProduct membershipProduct, @NotNull PayMethod payMethod) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(membershipProduct, "product");
        Intrinsics.checkParameterIsNotNull(payMethod, "method");
        if (payMethod == PayMethod.METHOD_ALIPAY) {
            ApiService secondaryService = ApiClient.INSTANCE.getSecondaryService();
            // The product is sent as an index: JOIN 0, MEMBER_MONTH 1, MEMBER_SEASON 2,
            // MEMBER_FOREVER 3. For example, a monthly purchase sends 1.
            int i = 0;
            switch (membershipProduct) {
                case JOIN:
                    i = 0;
                    break;
                case MEMBER_MONTH:
                    i = 1;
                    break;
                case MEMBER_SEASON:
                    i = 2;
                    break;
                case MEMBER_FOREVER:
                    i = 3;
                    break;
                default:
                    // Reached only by a MembershipProduct constant not listed above; the exception
                    // propagates out of purchase before any request.
                    throw new NoWhenBranchMatchedException();
            }
            // Unlike the other calls, the String response skips ResponseMapper and is handed to
            // the view as the raw payload.
            secondaryService.getPurchaseParam("2.0.5", 6, phone, i).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Action1) new Action1<String>() {
                @Override
                public final void call(String payload) {
                    JoinContract.JoinView view = JoinPresenter.this.getView();
                    if (view != null) {
                        double price = cost;
                        MembershipProduct selectedProduct = membershipProduct;
                        PayMethod selectedMethod = payMethod;
                        String expressionName = "it";
                        Intrinsics.checkExpressionValueIsNotNull(payload, expressionName);
                        view.onPaymentReady(price, selectedProduct, selectedMethod, payload);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable error) {
                    JoinContract.JoinView view = JoinPresenter.this.getView();
                    if (view != null) {
                        String expressionName = "it";
                        Intrinsics.checkExpressionValueIsNotNull(error, expressionName);
                        view.onError(error);
                    }
                }
            });
            return;
        }
        // The fixed error message is sent only if a view is attached; otherwise the call does
        // nothing.
        JoinContract.JoinView view = getView();
        if (view != null) {
            view.onError(new Throwable("暂不支持该支付方式"));
        }
    }
}
