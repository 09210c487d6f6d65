/*
 * Uploads local media files to Azure Blob Storage on a background thread and reports the resulting
 * blob paths on the UI thread. upload picks a container by MediaType, names each blob with
 * buildPath, and compresses images first using the static appContext stored by setContext. It
 * stops at the first failing file. Each call ends in one callback: onSuccess with every path when
 * all files upload, otherwise onError with the first exception. appContext is shared by all calls
 * until clearContext drops it.
 */
package com.dorvelio.pepper.internal;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorvelio.pepper.network.Endpoints;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

@SuppressLint("StaticFieldLeak")
public final class MediaUploader {
    public static final MediaUploader INSTANCE = new MediaUploader();
    /**
     * Held statically for Luban image compression, so setContext must have stored a context before
     * an image upload; clearContext releases it.
     */
    private static Context appContext;

    private MediaUploader() {
    }

    /**
     * Joins phone, folder, a nanosecond timestamp and an extension fixed by type; for example,
     * phone p1, folder feed and an image give p1/feed_123456.jpg, with the timestamp varying the
     * name between uploads.
     */
    private final String buildPath(String phone, String folder, MediaType type) {
        String extension;
        switch (type) {
            case TYPE_IMAGE:
                extension = ".jpg";
                break;
            case TYPE_VIDEO:
                extension = ".mp4";
                break;
            case TYPE_AUDIO:
                extension = ".amr";
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return phone + "/" + folder + "_" + System.nanoTime() + extension;
    }

    public final void clearContext() {
        appContext = null;
    }

    public final void setContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        MediaUploader.appContext = context;
    }

    /**
     * All the work, including parsing the connection string, runs inside doAsync, so the method
     * returns at once and the callback fires later.
     */
    public final void upload(final String phone, final UploadFolder folder,
            final Collection<String> paths, final MediaType type, final UploadCallback callback) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(folder, "folder");
        Intrinsics.checkParameterIsNotNull(paths, "paths");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        org.jetbrains.anko.AsyncKt.doAsync$default(this, null, new kotlin.jvm.functions.Function1<org.jetbrains.anko.AnkoAsyncContext<MediaUploader>, kotlin.Unit>() {
            public kotlin.Unit invoke(org.jetbrains.anko.AnkoAsyncContext<MediaUploader> receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                try {
                    // Parses whatever Endpoints.of returns for the storage.connection key and the
                    // given string as the account connection string; a parse failure here happens
                    // before any callback.
                    String connectionString = Endpoints.of("storage.connection", "DefaultEndpointsProtocol=https;AccountName=exampleaccount;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn");
                    CloudBlobClient client = CloudStorageAccount.parse(connectionString).createCloudBlobClient();
                    CloudBlobContainer container;
                    // Uses the same three-way choice as buildPath, so a file's container and
                    // extension always match its MediaType.
                    switch (type) {
                        case TYPE_IMAGE:
                            container = client.getContainerReference("photos");
                            break;
                        case TYPE_VIDEO:
                            container = client.getContainerReference("videos");
                            break;
                        case TYPE_AUDIO:
                            container = client.getContainerReference("audios");
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // The UI-thread block below reads urls and errorRef; errorRef is a Ref holder
                    // because the inner class cannot assign a captured local.
                    final List<String> urls = new ArrayList<>();
                    final Ref.ObjectRef<Throwable> errorRef = new Ref.ObjectRef<>();
                    errorRef.element = null;
                    // Paths upload one by one in iteration order; an empty collection skips the
                    // loop and leads to onSuccess with an empty list.
                    for (Object object : paths) {
                        String source = (String) object;
                        try {
                            String path = buildPath(phone, folder.getFolder(), type);
                            CloudBlockBlob blob = container.getBlockBlobReference(path);
                            if (type == MediaType.TYPE_IMAGE) {
                                // Compresses the image and uploads the first result file instead
                                // of the original; with ignoreBy(128), Luban leaves files below
                                // that size threshold as they are.
                                Object o1 = top.zibin.luban.Luban.with(appContext).load(source).ignoreBy(128).get().get(0);
                                Intrinsics.checkExpressionValueIsNotNull(o1, "Luban.with(mContext).loa…t).ignoreBy(128).get()[0]");
                                source = ((File) o1).getAbsolutePath();
                            }
                            blob.uploadFromFile(source);
                            Intrinsics.checkExpressionValueIsNotNull(container, "container");
                            // Records the container name plus the blob name, e.g.
                            // photos/p1/feed_123456.jpg, rather than a full URL.
                            urls.add(container.getName() + "/" + path);
                        } catch (Exception e) {
                            // Keeps the first failure and abandons the remaining paths; blobs
                            // already uploaded stay in storage, but their paths are dropped
                            // because only onError is called.
                            errorRef.element = e;
                            break;
                        }
                    }
                    org.jetbrains.anko.AsyncKt.uiThread(receiver, new kotlin.jvm.functions.Function1<MediaUploader, kotlin.Unit>() {
                        public kotlin.Unit invoke(MediaUploader it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            // Once the loop ends, exactly one of the two callbacks runs, on the UI
                            // thread.
                            if (errorRef.element == null) {
                                callback.onSuccess(urls);
                            } else {
                                UploadCallback uploadCallback = callback;
                                Throwable throwable = errorRef.element;
                                if (throwable == null) Intrinsics.throwNpe();
                                uploadCallback.onError(throwable);
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                    });
                } catch (Throwable throwable) {
                    // Errors raised outside the per-file loop, such as parsing or container
                    // lookup, end here and never reach the callback.
                    throw sneakyThrow(throwable);
                }
                return kotlin.Unit.INSTANCE;
            }
        }, 1, null);
    }

    // Rethrows the throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(x).
        throw (T) thrown;
    }

    /**
     * Selects both the file extension and the target container.
     */
    public enum MediaType {
        TYPE_IMAGE,
        TYPE_VIDEO,
        TYPE_AUDIO
    }

    /**
     * The folder string becomes the middle part of every blob name built for an upload.
     */
    public enum UploadFolder {
        AVATAR("avatar"),
        FEED("feed"),
        CERT("cert");

        private final String folder;

        UploadFolder(String folder) {
            Intrinsics.checkParameterIsNotNull(folder, "folder");
            this.folder = folder;
        }

        public final String getFolder() {
            return folder;
        }
    }

    /**
     * onSuccess receives paths in upload order; onError receives the first exception raised while
     * handling a file.
     */
    public interface UploadCallback {
        void onError(Throwable reason);
        void onSuccess(List<String> urls);
    }

}
