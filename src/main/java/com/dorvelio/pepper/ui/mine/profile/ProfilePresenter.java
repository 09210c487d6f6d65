package com.dorvelio.pepper.ui.mine.profile;

import b.a.h_2;
import b.e.b.f_2;
import b.i.g_2;
import b.j;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.MediaUploader;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.AppConfig;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import g.c.b_2;

import java.util.List;

/**
 * Presenter for loading, editing and filling the profile, uploading the avatar and loading config.
 * Every callback drops its result when getView() returns null.
 */
public final class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView> {
    public void loadUser(String phone) {
        f_2.b(phone, "phone");

        ApiClient.INSTANCE.getPrimaryService()
                .getUser(phone)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a(new ResponseMapper())
                .a(new b_2<User>() {
                    @Override
                    public void a(User user) {
                        // cacheUser decides whether to save the user, and the view is shown the
                        // user for every status.
                        cacheUser(user);
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void a(Throwable error) {
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            f_2.a(error, "it");
                            view.showError(error);
                        }
                    }
                });
    }

    public void uploadAvatar(String phone,
                             String path) {
        f_2.b(phone, "phone");
        f_2.b(path, "path");

        // The upload gets a list holding only this one path.
        MediaUploader.INSTANCE.upload(phone,
                MediaUploader.UploadFolder.AVATAR,
                h_2.a(path),
                MediaUploader.MediaType.TYPE_IMAGE,
                new MediaUploader.UploadCallback() {
                    @Override
                    public void onError(Throwable error) {
                        f_2.b(error, "error");
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.showError(error);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> paths) {
                        f_2.b(paths, "paths");
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            // Only the first returned path is shown. An empty list makes get(0)
                            // throw IndexOutOfBoundsException.
                            view.showAvatar(paths.get(0));
                        }
                    }
                });
    }

    /**
     * Every argument except avatar is passed to f_2.b, so avatar is the only one that may be null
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
        f_2.b(phone, "phone");
        f_2.b(nick, "nick");
        f_2.b(birth, "birth");
        f_2.b(height, "height");
        f_2.b(province, "province");
        f_2.b(city, "city");
        f_2.b(intro, "intro");

        ApiClient.INSTANCE.getPrimaryService()
                .editUser(phone, nick, avatar, birth,
                        Integer.parseInt(g_2.a(height, "cm", "", false, 4, null)),
                        province, city, intro)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a(new ResponseMapper())
                .a(new b_2<Void>() {
                    @Override
                    public void a(Void result) {
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.onProfileEdited();
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void a(Throwable error) {
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            f_2.a(error, "it");
                            view.showError(error);
                        }
                    }
                });
    }

    /**
     * This is the same as editProfile, but it also sends role, checks avatar with f_2.b, and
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
        f_2.b(phone, "phone");
        f_2.b(avatar, "avatar");
        f_2.b(nick, "nick");
        f_2.b(birth, "birth");
        f_2.b(height, "height");
        f_2.b(role, "role");
        f_2.b(province, "province");
        f_2.b(city, "city");
        f_2.b(intro, "intro");

        ApiClient.INSTANCE.getPrimaryService()
                .fillUser(phone, nick, avatar, birth,
                        Integer.parseInt(g_2.a(height, "cm", "", false, 4, null)),
                        role, province, city, intro)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a(new ResponseMapper())
                .a(new b_2<Void>() {
                    @Override
                    public void a(Void result) {
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.onProfileFilled();
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void a(Throwable error) {
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            f_2.a(error, "it");
                            view.showError(error);
                        }
                    }
                });
    }

    /**
     * This is the same request as MemberPresenter.loadPrices, but the whole AppConfig is passed to
     * showConfig.
     */
    public void loadConfig() {
        ApiClient.INSTANCE.getPrimaryService()
                .getConfig("2.0.5", 6)
                .b(g.g.a_2.b())
                .a(g.a.b.a_2.mainThread())
                .a(new ResponseMapper())
                .a(new b_2<AppConfig>() {
                               @Override
                               public void a(AppConfig config) {
                                   ProfileContract.ProfileView view = getView();
                                   if (view != null) {
                                       f_2.a(config, "it");
                                       view.showConfig(config);
                                   }
                               }
                           },
                        new b_2<Throwable>() {
                            @Override
                            public void a(Throwable error) {
                                ProfileContract.ProfileView view = getView();
                                if (view != null) {
                                    f_2.a(error, "it");
                                    view.showError(error);
                                }
                            }
                        });
    }

    // Stores the user when its status is 0, then shows it on the UI thread.
    private void cacheUser(final User user) {
        org.a.a.c_2.a(this, null, new b.e.a.b_2<org.a.a.a_2<ProfilePresenter>, j>() {
            @Override
            public j a(org.a.a.a_2<ProfilePresenter> asyncContext) {
                f_2.b(asyncContext, "$receiver");
                // A user with any other status is shown below but not saved in UserSession.
                if (user.getStatus() == 0) {
                    UserSession.INSTANCE.saveUser(user);
                }
                org.a.a.c_2.a(asyncContext, new b.e.a.b_2<ProfilePresenter, j>() {
                    @Override
                    public j a(ProfilePresenter profilePresenter) {
                        f_2.b(profilePresenter, "it");
                        ProfileContract.ProfileView view = getView();
                        if (view != null) {
                            view.showUser(user);
                        }
                        return j.a;
                    }
                });
                return j.a;
            }
        }, 1, null);
    }
}
