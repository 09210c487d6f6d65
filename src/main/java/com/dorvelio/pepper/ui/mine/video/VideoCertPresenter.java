/*
 * Runs video certification in two steps for the user stored in UserSession. uploadVideo sends one
 * local file to the uploader's CERT folder and reports the stored path through onVideoUploaded.
 * commitVideo sends a path to the server, then refreshUser fetches the user again, and
 * onUserLoaded caches that user before calling onCommitSuccess. Every callback reads getView()
 * again and drops its result when no view is attached. Upload and commit are separate calls, so
 * the view decides when to commit.
 */
package com.dorvelio.pepper.ui.mine.video;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.MediaUploader;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class VideoCertPresenter extends BasePresenter<VideoCertContract.VideoCertView> {

    /**
     * Fetches the user again by the cached phone number, so the session holds the state the server
     * has after the commit. A missing session user throws NullPointerException before any request
     * goes out.
     */
    private void refreshUser() {
        User user = UserSession.INSTANCE.loadUser();
        if (user == null) {
            Intrinsics.throwNpe();
        }

        // The request runs on the io scheduler. Because map comes after observeOn, ResponseMapper
        // runs on the main thread, and any failure it raises reaches the error action below.
        ApiClient.INSTANCE.getPrimaryService().getUser(user.getPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<User>())
                .subscribe(new Action1<User>() {
                    @Override
                    public final void call(User user) {
                        VideoCertPresenter.this.onUserLoaded(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        VideoCertContract.VideoCertView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "");
                            view.onError(error);
                        }
                    }
                });
    }

    /**
     * Runs on a background thread through Anko's doAsync so the session write is off the main
     * thread, then returns to the UI thread to notify the view.
     */
    private void onUserLoaded(final User user) {
        AsyncKt.doAsync$default(this, null, new Function1<AnkoAsyncContext<VideoCertPresenter>, Unit>() {
            @Override
            public final Unit invoke(AnkoAsyncContext<VideoCertPresenter> asyncContext) {
                Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");

                // The refreshed user overwrites the cache only when its status equals
                // STATUS_USER_NORMAL. Any other status keeps the old cached user, and success is
                // still reported below.
                if (user.getStatus() == User.STATUS_USER_NORMAL) {
                    UserSession.INSTANCE.saveUser(user);
                }

                // onCommitSuccess always fires once the user has loaded, whether or not the cache
                // was updated.
                AsyncKt.uiThread(asyncContext, new Function1<VideoCertPresenter, Unit>() {
                    @Override
                    public Unit invoke(VideoCertPresenter presenter) {
                        Intrinsics.checkParameterIsNotNull(presenter, "");
                        VideoCertContract.VideoCertView view = getView();
                        if (view != null) {
                            view.onCommitSuccess();
                        }
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    /**
     * Uploads a single local file as a video. The callback methods forward to the view without
     * switching threads, so they run on whatever thread MediaUploader calls them on.
     */
    public void uploadVideo(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");

        User user = UserSession.INSTANCE.loadUser();
        if (user == null) {
            Intrinsics.throwNpe();
        }
        // The uploader takes a list, and here it gets one element built from path. That is why
        // only the first returned path is reported.
        MediaUploader.INSTANCE.upload(user.getPhone(),
                MediaUploader.UploadFolder.CERT,
                CollectionsKt.listOf(path), MediaUploader.MediaType.TYPE_VIDEO,
                new MediaUploader.UploadCallback() {
                    @Override
                    public void onError(Throwable error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        VideoCertContract.VideoCertView view = getView();
                        if (view != null) {
                            view.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> paths) {
                        Intrinsics.checkParameterIsNotNull(paths, "paths");
                        VideoCertContract.VideoCertView view = getView();
                        if (view != null) {
                            view.onVideoUploaded(paths.get(0));
                        }
                    }
                });
    }

    /**
     * Sends the path to the server as the user's certification video. A null session user throws
     * NullPointerException before the request, and a server failure goes to view.onError without
     * refreshing the user.
     */
    public void commitVideo(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");

        User user = UserSession.INSTANCE.loadUser();
        if (user == null) {
            Intrinsics.throwNpe();
        }
        ApiClient.INSTANCE.getPrimaryService().commitVideoCertification(user.getPhone(), path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(new Action1<Void>() {
                    @Override
                    public final void call(Void response) {
                        // The response body is not used. Success only starts the user refresh, and
                        // onCommitSuccess waits for that refresh to finish.
                        VideoCertPresenter.this.refreshUser();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        VideoCertContract.VideoCertView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(error, "");
                            view.onError(error);
                        }
                    }
                });
    }
}
