/*
 * Uploads certification images, submits the uploaded paths to the primary API service, and can
 * then reload and store the user record. Control runs as a chain: uploadCertImages hands local
 * paths to MediaUploader, whose onSuccess calls commitCertification. With refresh true, loadUser
 * and then saveUserStatus follow, and saveUserStatus posts showSuccess back to the main thread
 * after its background save. With refresh false the chain stops after the commit and shows success
 * at once. A failure at any stage goes to onError and ends the chain, and every view call is
 * skipped when no view is attached.
 */
package com.dorvelio.pepper.ui.mine.health;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.MediaUploader;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ResponseMapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public final class HealthPresenter extends BasePresenter<HealthContract.HealthView> {
    /**
     * Reached only from loadUser's success path. The save runs on a background thread and only for
     * STATUS_USER_NORMAL, but showSuccess is posted whatever the status, so a user with another
     * status is reported as success without being stored.
     */
    private final void saveUserStatus(final User user) {
        // Default-argument form of doAsync; mask 1 leaves the exception handler at its default.
        AsyncKt.doAsync$default(this, null, new Function1<AnkoAsyncContext<HealthPresenter>, Unit>() {
            @Override
            public Unit invoke(AnkoAsyncContext<HealthPresenter> asyncContext) {
                Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
                if (user.getStatus() == User.STATUS_USER_NORMAL) {
                    UserSession.INSTANCE.saveUser(user);
                }

                // Switches back to the main thread for the view call, after the save above has
                // finished.
                AsyncKt.uiThread(asyncContext, new Function1<HealthPresenter, Unit>() {
                    @Override
                    public Unit invoke(HealthPresenter presenter) {
                        Intrinsics.checkParameterIsNotNull(presenter, "it");
                        // The view is read only now, so a view detached during the save is
                        // skipped.
                        HealthContract.HealthView view = HealthPresenter.this.getView();
                        if (view != null) {
                            view.showSuccess();
                        }

                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    /**
     * Needs at least two entries and joins only the first two with a comma: [a.jpg, b.jpg, c.jpg]
     * is sent as "a.jpg,b.jpg" and c.jpg is dropped, while fewer than two entries throw an index
     * exception before the request call is made.
     */
    private final void commitCertification(List<String> paths, final boolean refresh) {
        // The ResponseMapper turns an error code inside the answer into an error.
        ApiClient.INSTANCE.getPrimaryService()
                .commitIdentityCertification(UserSession.INSTANCE.getPhone(), paths.get(0) + "," + paths.get(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public final void call(Void result) {
                                // With refresh, success is shown only after the user is reloaded
                                // and saved; without it, the commit alone counts as success.
                                if (refresh) {
                                    loadUser();
                                } else {
                                    HealthContract.HealthView view = getView();
                                    if (view != null) {
                                        view.showSuccess();
                                    }
                                }

                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error) {
                                HealthContract.HealthView view = getView();
                                if (view != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                    view.onError(error);
                                }

                            }
                        }
                );
    }

    /**
     * Looks the user up by the session phone and hands a fetched user to saveUserStatus, which
     * sends the final showSuccess.
     */
    private final void loadUser() {
        ApiClient.INSTANCE.getPrimaryService()
                .getUser(UserSession.INSTANCE.getPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(
                        new Action1<User>() {
                            @Override
                            public final void call(User user) {
                                saveUserStatus(user);
                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error) {
                                HealthContract.HealthView view = getView();
                                if (view != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                    view.onError(error);
                                }

                            }
                        }
                );
    }

    /**
     * Entry point of the chain; refresh is carried unchanged to commitCertification. A null
     * collection throws before any upload starts.
     */
    public void uploadCertImages(Collection<String> paths, final boolean refresh) {
        Intrinsics.checkParameterIsNotNull(paths, "paths");

        MediaUploader.INSTANCE.upload(UserSession.INSTANCE.getPhone(), MediaUploader.UploadFolder.CERT, paths, MediaUploader.MediaType.TYPE_IMAGE, new MediaUploader.UploadCallback() {
            @Override
            public void onError(Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // An upload failure ends the chain before any API call.
                HealthContract.HealthView view = HealthPresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }

            }

            @Override
            public void onSuccess(List<String> paths) {
                Intrinsics.checkParameterIsNotNull(paths, "paths");
                // The paths committed are the ones MediaUploader returns, which shadow the outer
                // paths parameter; commitCertification reads the first two of them.
                commitCertification(paths, refresh);
            }
        });
    }
}
