package com.dorvelio.pepper.internal;

import android.annotation.SuppressLint;
import android.content.Context;

import com.f.a.a.a.p;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import b.e.b.f_2;

@SuppressLint("StaticFieldLeak")
public final class MediaUploader {
    public static final MediaUploader INSTANCE = new MediaUploader();
    private static Context appContext;

    private MediaUploader() {
    }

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
                throw new b.e_2();
        }
        return phone + "/" + folder + "_" + System.nanoTime() + extension;
    }

    public final void clearContext() {
        appContext = null;
    }

    public final void setContext(Context context) {
        f_2.b(context, "context");
        MediaUploader.appContext = context;
    }

    public final void upload(final String phone, final UploadFolder suffix,
            final Collection<String> paths, final MediaType type, final UploadCallback callback) {
        f_2.b(phone, "phone");
        f_2.b(suffix, "suffix");
        f_2.b(paths, "paths");
        f_2.b(type, "type");
        f_2.b(callback, "callback");
        org.a.a.c_2.a(this, null, new b.e.a.b_2() {
            public Object a(Object o1) {
                a((org.a.a.a_2) o1);
                return b.j.a;
            }

            public final void a(org.a.a.a_2<MediaUploader> receiver) {
                f_2.b(receiver, "$receiver");
                try {
                    String connectionString = "DefaultEndpointsProtocol=https;AccountName=exampleaccount;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn";
                    com.f.a.a.a.n client = com.f.a.a.c_2.a(connectionString).a();
                    com.f.a.a.a.o container;
                    switch (type) {
                        case TYPE_IMAGE:
                            container = client.a("photos");
                            break;
                        case TYPE_VIDEO:
                            container = client.a("videos");
                            break;
                        case TYPE_AUDIO:
                            container = client.a("audios");
                            break;
                        default:
                            throw new b.e_2();
                    }
                    final List<String> urls = new ArrayList<>();
                    final b.e.b.h_2.c_2<Throwable> errorRef = new b.e.b.h_2.c_2<>();
                    errorRef.a = null;
                    for (Object object : paths) {
                        String source = (String) object;
                        try {
                            String path = buildPath(phone, suffix.getFolder(), type);
                            p blob = container.a(path);
                            if (type == MediaType.TYPE_IMAGE) {
                                Object o1 = h.a.a.c_2.a(appContext).a(source).a(128).a().get(0);
                                f_2.a(o1, "Luban.with(mContext).loa…t).ignoreBy(128).get()[0]");
                                source = ((File) o1).getAbsolutePath();
                            }
                            blob.a(source);
                            f_2.a(container, "container");
                            urls.add(container.a() + "/" + path);
                        } catch (Exception e) {
                            errorRef.a = e;
                            break;
                        }
                    }
                    org.a.a.c_2.a(receiver, new b.e.a.b_2() {
                        public Object a(Object o1) {
                            a((MediaUploader) o1);
                            return b.j.a;
                        }

                        public final void a(MediaUploader it) {
                            f_2.b(it, "it");
                            if (errorRef.a == null) {
                                callback.onSuccess(urls);
                            } else {
                                UploadCallback uploadCallback = callback;
                                Throwable throwable = errorRef.a;
                                if (throwable == null) f_2.a();
                                uploadCallback.onError(throwable);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }
        }, 1, null);
    }

    // Rethrows the throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public enum MediaType {
        TYPE_IMAGE,
        TYPE_VIDEO,
        TYPE_AUDIO
    }

    public enum UploadFolder {
        AVATAR("avatar"),
        FEED("feed"),
        CERT("cert");

        private final String folder;

        UploadFolder(String suffix) {
            f_2.b(suffix, "what");
            folder = suffix;
        }

        public final String getFolder() {
            return folder;
        }
    }

    public interface UploadCallback {
        void onError(Throwable reason);
        void onSuccess(List<String> urls);
    }

}
