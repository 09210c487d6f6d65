/*
 * Drives the profile screen through ProfileView callbacks, with one method per server action.
 * loadUser, editProfile, fillProfile and loadConfig each subscribe one request on the io
 * scheduler, observe it on the Android main thread and route failures to onError, while
 * uploadAvatar hands a single file to MediaUploader instead. A fetched user goes through
 * cacheUser, which saves it to UserSession on an Anko background thread and then shows it on the
 * UI thread. Each callback reads getView() and drops its result when that returns null.
 */
package com.dorvelio.pepper.ui.mine.profile;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.MediaUploader;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.AppConfig;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.functions.Action1;

import java.util.List;

public final class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView> {
    /**
     * Takes the phone explicitly rather than from UserSession; the mapped User is not shown here
     * but passed to cacheUser, which stores it before showUser.
     */
    public void loadUser(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");

        ApiClient.INSTANCE.getPrimaryService()
                .getUser(phone)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        cacheUser(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Request and mapping failures land here, and cacheUser is skipped.
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }

    /**
     * Only one path is uploaded, and onSuccess passes index 0 of the returned list to showAvatar,
     * so an empty list there would throw IndexOutOfBoundsException.
     */
    public void uploadAvatar(String phone,
                             String path) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(path, "path");

        // Uploads into the AVATAR folder as TYPE_IMAGE under the given phone.
        MediaUploader.INSTANCE.upload(phone,
                MediaUploader.UploadFolder.AVATAR,
                CollectionsKt.listOf(path),
                MediaUploader.MediaType.TYPE_IMAGE,
                new MediaUploader.UploadCallback() {
                    @Override
                    public void onError(Throwable error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> paths) {
                        Intrinsics.checkParameterIsNotNull(paths, "paths");
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.showAvatar(paths.get(0));
                        }
                    }
                });
    }

    /**
     * Every argument except avatar is passed to Intrinsics.checkParameterIsNotNull, so avatar is the only one that may be null
     * here.
     */
    public void editProfile(String phone,
                            String avatar,
                            String nick,
                            String birth,
                            String height,
                            String province,
                            String city,
                            String intro) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(nick, "nick");
        Intrinsics.checkParameterIsNotNull(birth, "birth");
        Intrinsics.checkParameterIsNotNull(height, "height");
        Intrinsics.checkParameterIsNotNull(province, "province");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(intro, "intro");

        // height must be digits with an optional lowercase "cm"; for example "172cm" becomes "172"
        // and then 172. "172CM" or an empty string makes Integer.parseInt throw
        // NumberFormatException here on the calling thread, before any request and without
        // reaching onError. The service takes nick before avatar, unlike this method's parameter
        // order.
        ApiClient.INSTANCE.getPrimaryService()
                .editUser(phone, nick, avatar, birth,
                        Integer.parseInt(StringsKt.replace(height, "cm", "", false)),
                        province, city, intro)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<Void>() {
                    // The Void result carries nothing; success only tells the view that the
                    // request went through.
                    @Override
                    public void call(Void result) {
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.onProfileEdited();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Any failure, including one from ResponseMapper, reaches onError, and
                        // onProfileEdited is then not called.
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }

    /**
     * This is the same as editProfile, but it also sends role, checks avatar with Intrinsics.checkParameterIsNotNull, and
     * reports to onProfileFilled.
     */
    public void fillProfile(String phone,
                            String avatar,
                            String nick,
                            String birth,
                            String height,
                            String role,
                            String province,
                            String city,
                            String intro) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(avatar, "avatar");
        Intrinsics.checkParameterIsNotNull(nick, "nick");
        Intrinsics.checkParameterIsNotNull(birth, "birth");
        Intrinsics.checkParameterIsNotNull(height, "height");
        Intrinsics.checkParameterIsNotNull(role, "role");
        Intrinsics.checkParameterIsNotNull(province, "province");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(intro, "intro");

        // Uses the same height parsing and nick-before-avatar order as editProfile, with role sent
        // between height and province.
        ApiClient.INSTANCE.getPrimaryService()
                .fillUser(phone, nick, avatar, birth,
                        Integer.parseInt(StringsKt.replace(height, "cm", "", false)),
                        role, province, city, intro)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.onProfileFilled();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // On failure onProfileFilled is not called; only onError is.
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            view.onError(error);
                        }
                    }
                });
    }

    /**
     * Uses the same fixed arguments as MemberPresenter.loadPrices but passes the whole AppConfig
     * to the view.
     */
    public void loadConfig() {
        ApiClient.INSTANCE.getPrimaryService()
                .getConfig("2.0.5", 6)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper())
                .subscribe(new Action1<AppConfig>() {
                               @Override
                               public void call(AppConfig config) {
                                   ProfileContract.ProfileView view = getView();
                                   if (view != null) {
                                       // A null config fails this check before the view sees it.
                                       Intrinsics.checkExpressionValueIsNotNull(config, "it");
                                       view.showConfig(config);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                ProfileContract.ProfileView view = getView();
                                if (view != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                    view.onError(error);
                                }
                            }
                        });
    }

    // Stores the user when its status is 0, then shows it on the UI thread.
    private void cacheUser(final User user) {
        // The save runs on an Anko background thread, and showUser is queued only after it;
        // showUser receives the user whatever its status, saved or not.
        org.jetbrains.anko.AsyncKt.doAsync$default(this, null, new kotlin.jvm.functions.Function1<org.jetbrains.anko.AnkoAsyncContext<ProfilePresenter>, Unit>() {
            @Override
            public Unit invoke(org.jetbrains.anko.AnkoAsyncContext<ProfilePresenter> asyncContext) {
                Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
                // Only a user with STATUS_USER_NORMAL is written to UserSession; any other user is
                // still displayed but leaves the session unchanged.
                if (user.getStatus() == User.STATUS_USER_NORMAL) {
                    UserSession.INSTANCE.saveUser(user);
                }
                org.jetbrains.anko.AsyncKt.uiThread(asyncContext, new kotlin.jvm.functions.Function1<ProfilePresenter, Unit>() {
                    @Override
                    public Unit invoke(ProfilePresenter profilePresenter) {
                        Intrinsics.checkParameterIsNotNull(profilePresenter, "it");
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.showUser(user);
                        }
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }, 1, null);
    }
}
