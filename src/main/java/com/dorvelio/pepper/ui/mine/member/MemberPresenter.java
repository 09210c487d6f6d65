/*
 * Drives the membership screen: each public method starts its work and reports back only through
 * the attached MemberView, never by return value. loadBenefits builds a fixed list of twelve
 * benefits from resources synchronously, while loadPrices and purchaseMember each make one RxJava
 * request on the io scheduler and deliver results on the Android main thread. loadUser waits three
 * seconds on an Anko background task, then fetches the user, and cacheUser saves it to UserSession
 * off the main thread before calling onMemberJoined. Every callback reads getView() and drops its
 * result when that returns null, and request failures go to onError.
 */
package com.dorvelio.pepper.ui.mine.member;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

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

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public final class MemberPresenter extends BasePresenter<MemberContract.MemberView> {
    /**
     * The three sources are paired by index, so titles and descriptions must each hold at least
     * twelve entries, or an ArrayIndexOutOfBoundsException stops the method; extra entries are
     * ignored, and the icon order must match theirs.
     */
    public void loadBenefits(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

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
        // The bound 11 is inclusive, giving exactly twelve benefits; for example i = 3 yields the
        // fourth title, the fourth description and vc_04.
        for (int i = 0;i <= 11;i++) {
            benefits.add(new Benefit(
                    titles[i],
                    descriptions[i],
                    icons[i]
            ));
        }

        // getView() can return null; the built list is then discarded with no retry.
        MemberContract.MemberView view = getView();
        if (view != null) {
            view.showBenefits(benefits);
        }
    }

    // Reloads the user after a delay of three seconds.
    public void loadUser() {
        // The outer task runs on an Anko background thread, so the three-second wait blocks no UI;
        // only afterwards does it hop to the UI thread to start the request.
        org.jetbrains.anko.AsyncKt.doAsync$default(this, null, new kotlin.jvm.functions.Function1<org.jetbrains.anko.AnkoAsyncContext<MemberPresenter>, Unit>() {
            @Override
            public Unit invoke(org.jetbrains.anko.AnkoAsyncContext<MemberPresenter> asyncContext) {
                Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // sneakyThrow throws by itself, so this throw never completes and only marks
                    // the branch as ending; the InterruptedException leaves the task unwrapped.
                    throw MemberPresenter.<RuntimeException>sneakyThrow(e);
                }

                // On the UI thread the request is only subscribed: subscribeOn moves the network
                // call to the io scheduler, and observeOn brings the mapped User back to the main
                // thread, so both actions below run there.
                org.jetbrains.anko.AsyncKt.uiThread(asyncContext, new kotlin.jvm.functions.Function1<MemberPresenter, Unit>() {
                    @Override
                    public Unit invoke(MemberPresenter memberPresenter) {
                        Intrinsics.checkParameterIsNotNull(memberPresenter, "it");
                        ApiClient.INSTANCE.getPrimaryService()
                                .getUser(UserSession.INSTANCE.getPhone())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .map(new ResponseMapper())
                                .subscribe(new Action1<User>() {
                                    @Override
                                    public void call(User user) {
                                        // cacheUser moves the save back off the main thread and is
                                        // the only place that calls onMemberJoined.
                                        cacheUser(user);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable error) {
                                        // Failures of the request or of ResponseMapper arrive
                                        // here, and onMemberJoined is then never called.
                                        MemberContract.MemberView view = getView();
                                        if (view != null) {
                                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                            view.onError(error);
                                        }
                                    }
                                });
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    // Rethrows a checked exception unchecked, as the task interface declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at runtime, so the original exception is
        // thrown unchanged; the declared RuntimeException return value is never produced.
        throw (T) thrown;
    }

    // Stores the user when its status is 0, then notifies the view on the UI thread.
    private void cacheUser(final User user) {
        // Runs on a background thread so UserSession.saveUser stays off the main thread; the UI
        // step is queued only after the save finishes.
        org.jetbrains.anko.AsyncKt.doAsync$default(this, null, new kotlin.jvm.functions.Function1<org.jetbrains.anko.AnkoAsyncContext<MemberPresenter>, Unit>() {
            @Override
            public Unit invoke(org.jetbrains.anko.AnkoAsyncContext<MemberPresenter> asyncContext) {
                Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
                // Any other status skips the save, yet the view is still told below that the
                // member joined.
                if (user.getStatus() == 0) {
                    UserSession.INSTANCE.saveUser(user);
                }
                org.jetbrains.anko.AsyncKt.uiThread(asyncContext, new kotlin.jvm.functions.Function1<MemberPresenter, Unit>() {
                    @Override
                    public Unit invoke(MemberPresenter memberPresenter) {
                        Intrinsics.checkParameterIsNotNull(memberPresenter, "it");
                        MemberContract.MemberView view = getView();
                        if (view != null) {
                            view.onMemberJoined();
                        }
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    /**
     * Fetches AppConfig with the same fixed arguments as the purchase request and passes only its
     * three member prices to the view.
     */
    public void loadPrices() {
        ApiClient.INSTANCE.getPrimaryService()
                .getConfig("2.0.5", 6)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<AppConfig>() {
                    @Override
                    public void call(AppConfig config) {
                        MemberContract.MemberView view = getView();
                        if (view != null) {
                            // The argument order is month, season, forever, matching
                            // showMemberPrices; swapping two of them would still compile because
                            // all three are doubles.
                            view.showMemberPrices(config.getMemberPriceMonth(),
                                    config.getMemberPriceSeason(),
                                    config.getMemberPriceForever());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        MemberContract.MemberView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }

    /**
     * Only METHOD_ALIPAY makes a request, and any other method goes straight to onError. price
     * is never sent to the server; it is only handed back to onPayResult together with product and
     * method.
     */
    public void purchaseMember(final double price,
                               final MembershipProduct product,
                               final PayMethod method) {
        Intrinsics.checkParameterIsNotNull(product, "product");
        Intrinsics.checkParameterIsNotNull(method, "method");

        if (method == PayMethod.METHOD_ALIPAY) {
            // Product code sent with the purchase request.
            int productCode;
            // Maps each product to its code, for example MEMBER_SEASON gives 2 and JOIN gives 0; a
            // constant outside these four throws NoWhenBranchMatchedException before any request
            // is made.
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
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            // The phone is read from UserSession at call time, and the String result is not passed
            // through ResponseMapper, so the raw response reaches onPayResult.
            ApiClient.INSTANCE.getSecondaryService()
                    .getPurchaseParam(
                            "2.0.5",
                            6,
                            UserSession.INSTANCE.getPhone(),
                            productCode
                    )
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                               @Override
                               public void call(String param) {
                                   MemberContract.MemberView view = getView();
                                   if (view != null) {
                                       // price, product and method are the values captured when
                                       // purchaseMember was called, so the view can match the
                                       // parameter to the purchase it started.
                                       view.onPayResult(price,
                                               product,
                                               method,
                                               param);
                                   }
                               }
                           },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    MemberContract.MemberView view = getView();
                                    if (view != null) {
                                        Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                        view.onError(error);
                                    }
                                }
                            });
        } else {
            // This branch reports synchronously on the calling thread and makes no network call.
            MemberContract.MemberView view = getView();
            if (view != null) {
                view.onError(new Throwable("暂不支持该支付方式"));
            }
        }
    }
}
