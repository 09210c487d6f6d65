/*
 * Publishes a new feed in two stages: publish first uploads the chosen images through
 * MediaUploader, and only its success callback calls publishFeed with the uploaded paths joined by
 * joinPaths. publishFeed posts the content to the primary service and observes the result on the
 * Android main thread. On success a FeedPublishedEvent goes on the default EventBus before the
 * view is told, so other listeners hear of it even when no view is attached. Errors from either
 * stage reach the view's onError.
 */
package com.dorvelio.pepper.ui.feed.publish;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.FeedPublishedEvent;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.internal.MediaUploader;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public final class FeedPublishPresenter extends BasePresenter<FeedPublishContract.FeedPublishView> {
    /**
     * Private, because it expects the images to be uploaded already; visibility is passed to the
     * service unchanged.
     */
    private final void publishFeed(String images, String content, int visibility) {
        ApiClient.INSTANCE.getPrimaryService().publishFeed(UserSession.INSTANCE.getUserId(), images, content, visibility).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                EventBus.getDefault().post(new FeedPublishedEvent());
                FeedPublishContract.FeedPublishView view = FeedPublishPresenter.this.getView();
                if (view != null) {
                    view.onPublished();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                FeedPublishContract.FeedPublishView view = FeedPublishPresenter.this.getView();
                if (view != null) {
                    view.onError(e);
                }
            }
        });
    }

    public void publish(List<String> list, final String content, final int visibility) {
        MediaUploader mediaUploader = MediaUploader.INSTANCE;
        // The result of loadUser is dereferenced for its phone, which becomes the first upload
        // argument.
        User user = UserSession.INSTANCE.loadUser();
        // Upload the images first, then publish the feed with the uploaded paths
        mediaUploader.upload(user.getPhone(), MediaUploader.UploadFolder.FEED, list, MediaUploader.MediaType.TYPE_IMAGE, new MediaUploader.UploadCallback() {
            @Override
            public void onError(Throwable error) {
                FeedPublishContract.FeedPublishView view = FeedPublishPresenter.this.getView();
                if (view != null) {
                    view.onError(error);
                }
            }

            @Override
            public void onSuccess(List<String> paths) {
                // content and visibility are captured from publish, which is why they are final.
                publishFeed(ExtensionsKt.joinPaths(paths), content, visibility);
            }
        });
    }
}
