package com.dorvelio.pepper.ui.mine.video;

import b.a.h_2;
import b.Unit;
import b.e.a.Function1;
import b.e.b.Intrinsics;
import b.e.b.Lambda;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.MediaUploader;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;

import g.a.b.AndroidSchedulers;
import g.c.Action1;
import g.g.Schedulers;

import java.util.List;

import org.a.a.AnkoAsyncContext;
import org.a.a.AsyncKt;

public final class VideoCertPresenter extends BasePresenter<VideoCertContract.View2> {

    private void refreshUser() {
        ApiService apiService = ApiClient.INSTANCE.getPrimaryService();

        User user = UserSession.INSTANCE.loadUser();
        if (user == null) {
            Intrinsics.a();
        }

        apiService.getUser(user.getPhone())
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(new ResponseMapper<User>())
                .a(new Action1<User>() {
                    @Override
                    public final void call(User user) {
                        VideoCertPresenter.this.onUserLoaded(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        VideoCertContract.View2 view = getView();
                        if (view != null) {
                            Intrinsics.a(error, "");
                            view.onError(error);
                        }
                    }
                });
    }

    private void onUserLoaded(final User user) {
        AsyncKt.a(this, null, new Function1<AnkoAsyncContext<VideoCertPresenter>, Unit>() {
            @Override
            public final Unit invoke(AnkoAsyncContext<VideoCertPresenter> $receiver) {
                Intrinsics.b($receiver, "$receiver");

                if (user.getStatus() == 0) {
                    UserSession.INSTANCE.saveUser(user);
                }

                final class NotifyView extends Lambda implements Function1 {
                    NotifyView() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object it) {
                        execute((VideoCertPresenter) it);
                        return Unit.INSTANCE;
                    }

                    public final void execute(VideoCertPresenter it) {
                        Intrinsics.b(it, "");
                        VideoCertContract.View2 view = getView();
                        if (view != null) {
                            view.onCommitSuccess();
                        }
                    }
                }

                AsyncKt.a($receiver, new NotifyView());
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    public void uploadVideo(String path) {
        Intrinsics.b(path, "path");

        MediaUploader uploader = MediaUploader.INSTANCE;
        User user = UserSession.INSTANCE.loadUser();
        if (user == null) {
            Intrinsics.a();
        }
        uploader.upload(user.getPhone(),
                MediaUploader.UploadFolder.CERT,
                h_2.a(path), MediaUploader.MediaType.TYPE_VIDEO,
                new MediaUploader.UploadCallback() {
                    @Override
                    public void onFailure(Throwable error) {
                        Intrinsics.b(error, "error");
                        VideoCertContract.View2 view = getView();
                        if (view != null) {
                            view.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> paths) {
                        Intrinsics.b(paths, "paths");
                        VideoCertContract.View2 view = getView();
                        if (view != null) {
                            view.onVideoUploaded(paths.get(0));
                        }
                    }
                });
    }

    public void commitVideo(String path) {
        Intrinsics.b(path, "path");

        ApiService apiService = ApiClient.INSTANCE.getPrimaryService();
        User user = UserSession.INSTANCE.loadUser();
        if (user == null) {
            Intrinsics.a();
        }
        apiService.commitVideoCertification(user.getPhone(), path)
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(new Action1<ApiResponse>() {
                    @Override
                    public final void call(ApiResponse response) {
                        VideoCertPresenter.this.refreshUser();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        VideoCertContract.View2 view = getView();
                        if (view != null) {
                            Intrinsics.a(error, "");
                            view.onError(error);
                        }
                    }
                });
    }
}
