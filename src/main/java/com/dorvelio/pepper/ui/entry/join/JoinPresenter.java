package com.dorvelio.pepper.ui.entry.join;

import b.NoWhenBranchMatchedException;
import b.Unit;
import b.e.a.Function1;
import b.e.b.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.ext.MembershipProduct;
import com.dorvelio.pepper.ext.PayMethod;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;

import g.c.d_2;

import org.jetbrains.annotations.NotNull;

public final class JoinPresenter extends BasePresenter<JoinContract.JoinView> {

    private final void checkMembership(final User user) {
        org.a.a.c_2.a(this, null, new Function1<org.a.a.a_2<JoinPresenter>, Unit>() {
            @Override
            public Unit invoke(@NotNull org.a.a.a_2<JoinPresenter> context) {
                Intrinsics.checkParameterIsNotNull(context, "$receiver");
                if (user.getStatus() == 0) {
                    UserSession.INSTANCE.saveUser(user);
                }
                org.a.a.c_2.a(context, new Function1<JoinPresenter, Unit>() {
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

    public static final void dispatchMembership(JoinPresenter joinPresenter, User user) {
        joinPresenter.checkMembership(user);
    }

    public void fetchUser(@NotNull String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        final String userPhone = phone;
        org.a.a.c_2.a(this, null, new Function1<org.a.a.a_2<JoinPresenter>, Unit>() {
            @Override
            public Unit invoke(@NotNull org.a.a.a_2<JoinPresenter> context) {
                Intrinsics.checkParameterIsNotNull(context, "$receiver");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException interrupted) {
                    // The interruption is passed on unchecked and unwrapped
                    throw this.<RuntimeException>rethrow(interrupted);
                }
                org.a.a.c_2.a(context, new Function1<JoinPresenter, Unit>() {
                    @Override
                    public Unit invoke(@NotNull JoinPresenter joinPresenter) {
                        Intrinsics.checkParameterIsNotNull(joinPresenter, "it");
                        ApiClient.INSTANCE.getPrimaryService().getUser(userPhone).b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((d_2) new ResponseMapper()).a((g.c.b_2) new g.c.b_2<User>() {
                            @Override
                            public final void a(User user) {
                                JoinPresenter joinPresenter = JoinPresenter.this;
                                String expressionName = "it";
                                Intrinsics.checkExpressionValueIsNotNull(user, expressionName);
                                JoinPresenter.dispatchMembership(joinPresenter, user);
                            }
                        }, new g.c.b_2<Throwable>() {
                            @Override
                            public final void a(Throwable error) {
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

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, 1, null);
    }

    public void purchase(@NotNull String phone, double cost, @NotNull MembershipProduct membershipProduct, @NotNull PayMethod payMethod) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(membershipProduct, "product");
        Intrinsics.checkParameterIsNotNull(payMethod, "method");
        if (payMethod == PayMethod.METHOD_ALIPAY) {
            ApiService secondaryService = ApiClient.INSTANCE.getSecondaryService();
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
                    throw new NoWhenBranchMatchedException();
            }
            secondaryService.getPurchaseParam("2.0.5", 6, phone, i).b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((g.c.b_2) new g.c.b_2<String>() {
                @Override
                public final void a(String payload) {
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
            }, new g.c.b_2<Throwable>() {
                @Override
                public final void a(Throwable error) {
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
        JoinContract.JoinView view = getView();
        if (view != null) {
            view.onError(new Throwable("暂不支持该支付方式"));
        }
    }
}
