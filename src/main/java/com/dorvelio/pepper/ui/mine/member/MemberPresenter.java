package com.dorvelio.pepper.ui.mine.member;

import android.content.Context;

import b.e.b.f_2;
import b.j;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.ext.MembershipProduct;
import com.dorvelio.pepper.ext.PayMethod;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.AppConfig;
import com.dorvelio.pepper.model.Benefit;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;
import com.wanimal.travel.R;

import g.c.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the member screen. Each callback reads getView() again and skips its work when it
 * is null, so results that arrive after the view is gone are dropped.
 */
public final class MemberPresenter extends BasePresenter<MemberContract.MemberView> {
    public void loadBenefits(Context context) {
        f_2.b(context, "context");

        // The loop reads indices 0 to 11 from both string arrays. Each array needs at least 12
        // entries, or an ArrayIndexOutOfBoundsException is thrown, and entries past 12 are
        // ignored.
        String[] titles = context.getResources()
                .getStringArray(R.array.member_benefit_title);
        String[] descriptions = context.getResources()
                .getStringArray(R.array.member_benefit_desc);
        Integer[] icons = new Integer[]{
                R.drawable.vc_01,
                R.drawable.vc_02,
                R.drawable.vc_03,
                R.drawable.vc_04,
                R.drawable.vc_05,
                R.drawable.vc_06,
                R.drawable.vc_07,
                R.drawable.vc_08,
                R.drawable.vc_09,
                R.drawable.vc_10,
                R.drawable.vc_11,
                R.drawable.vc_12
        };

        List<Benefit> benefits = new ArrayList<>();
        // The bound is fixed at 12 to match the icon array. Index i pairs the title, description
        // and icon at the same position.
        for (int i = 0;i <= 11;i++) {
            benefits.add(new Benefit(
                    titles[i],
                    descriptions[i],
                    icons[i]
            ));
        }

        MemberContract.MemberView view = getView();
        if (view != null) {
            view.showBenefits(benefits);
        }
    }

    // Reloads the user after a delay of three seconds.
    public void loadUser() {
        org.a.a.c_2.a(this, null, new b.e.a.b_2<org.a.a.a_2<MemberPresenter>, j>() {
            @Override
            public j a(org.a.a.a_2<MemberPresenter> asyncContext) {
                f_2.b(asyncContext, "$receiver");
                try {
                    // Thread.sleep blocks whichever thread runs this outer block for 3000 ms.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // If the wait is interrupted, the exception is rethrown and the user request
                    // below is never sent.
                    throw MemberPresenter.<RuntimeException>sneakyThrow(e);
                }

                org.a.a.c_2.a(asyncContext, new b.e.a.b_2<MemberPresenter, j>() {
                    @Override
                    public j a(MemberPresenter memberPresenter) {
                        f_2.b(memberPresenter, "it");
                        // The phone is read from UserSession when this inner block runs, not when
                        // loadUser was called.
                        ApiClient.INSTANCE.getPrimaryService()
                                .getUser(UserSession.INSTANCE.getPhone())
                                .b(g.g.a_2.b())
                                .a(g.a.b.a_2.mainThread())
                                .a(new ResponseMapper())
                                .a(new b_2<User>() {
                                    @Override
                                    public void a(User user) {
                                        // cacheUser ends with onMemberJoined whatever the user's
                                        // status is.
                                        cacheUser(user);
                                    }
                                }, new b_2<Throwable>() {
                                    @Override
                                    public void a(Throwable error) {
                                        MemberContract.MemberView view = getView();
                                        if (view != null) {
                                            f_2.a(error, "it");
                                            view.showError(error);
                                        }
                                    }
                                });
                        return j.a;
                    }
                });
                return j.a;
            }
        }, 1, null);
    }

    // Rethrows a checked exception unchecked, as the task interface declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Stores the user when its status is 0, then notifies the view on the UI thread.
    private void cacheUser(final User user) {
        org.a.a.c_2.a(this, null, new b.e.a.b_2<org.a.a.a_2<MemberPresenter>, j>() {
            @Override
            public j a(org.a.a.a_2<MemberPresenter> asyncContext) {
                f_2.b(asyncContext, "$receiver");
                // Only status 0 is saved. onMemberJoined below still fires for any other status.
                if (user.getStatus() == 0) {
                    UserSession.INSTANCE.saveUser(user);
                }
                org.a.a.c_2.a(asyncContext, new b.e.a.b_2<MemberPresenter, j>() {
                    @Override
                    public j a(MemberPresenter memberPresenter) {
                        f_2.b(memberPresenter, "it");
                        MemberContract.MemberView view = getView();
                        if (view != null) {
                            view.onMemberJoined();
                        }
                        return j.a;
                    }
                });
                return j.a;
            }
        }, 1, null);
    }

    public void loadPrices() {
        // These are the same arguments used by ProfilePresenter.loadConfig and by the purchase
        // request below.
        ApiClient.INSTANCE.getPrimaryService()
                .getConfig("2.0.5", 6)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a(new ResponseMapper())
                .a(new b_2<AppConfig>() {
                    @Override
                    public void a(AppConfig config) {
                        MemberContract.MemberView view = getView();
                        if (view != null) {
                            // The order is month, season, forever, matching the parameter order of
                            // showMemberPrices.
                            view.showMemberPrices(config.getMemberPriceMonth(),
                                    config.getMemberPriceSeason(),
                                    config.getMemberPriceForever());
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void a(Throwable error) {
                        MemberContract.MemberView view = getView();
                        if (view != null) {
                            f_2.a(error, "it");
                            view.showError(error);
                        }
                    }
                });
    }

    /**
     * Only METHOD_ALIPAY makes a request, and any other method goes straight to showError. price
     * is never sent to the server; it is only handed back to onPayResult together with product and
     * method.
     */
    public void purchaseMember(final double price,
                               final MembershipProduct product,
                               final PayMethod method) {
        f_2.b(product, "product");
        f_2.b(method, "method");

        if (method == PayMethod.METHOD_ALIPAY) {
            // Product code sent with the purchase request.
            int productCode;
            // These codes are what the server receives, so they must stay tied to the product and
            // not to its enum order: JOIN 0, MEMBER_MONTH 1, MEMBER_SEASON 2, MEMBER_FOREVER 3.
            switch (product) {
                case JOIN:
                    productCode = 0;
                    break;
                case MEMBER_MONTH:
                    productCode = 1;
                    break;
                case MEMBER_SEASON:
                    productCode = 2;
                    break;
                case MEMBER_FOREVER:
                    productCode = 3;
                    break;
                // Any product not listed above throws here before a request is made.
                default:
                    throw new b.e_2();
            }
            // This chain has no ResponseMapper step, so the String result reaches onPayResult
            // exactly as it comes back.
            ApiClient.INSTANCE.getSecondaryService()
                    .getPurchaseParam(
                            "2.0.5",
                            6,
                            UserSession.INSTANCE.getPhone(),
                            productCode
                    )
                    .b(g.g.a_2.b())
                    .a(g.a.b.a_2.mainThread())
                    .a(new b_2<String>() {
                               @Override
                               public void a(String param) {
                                   MemberContract.MemberView view = getView();
                                   if (view != null) {
                                       view.onPayResult(price,
                                               product,
                                               method,
                                               param);
                                   }
                               }
                           },
                            new b_2<Throwable>() {
                                @Override
                                public void a(Throwable error) {
                                    MemberContract.MemberView view = getView();
                                    if (view != null) {
                                        f_2.a(error, "it");
                                        view.showError(error);
                                    }
                                }
                            });
        } else {
            MemberContract.MemberView view = getView();
            if (view != null) {
                view.showError(new Throwable("暂不支持该支付方式"));
            }
        }
    }
}
