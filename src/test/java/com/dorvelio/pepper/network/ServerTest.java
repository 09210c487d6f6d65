/*
 * Drives real ApiService calls and MediaUploader against the shared StubServer under Robolectric.
 * call delivers results on the main thread and drains the main looper before reading them. The
 * upload test polls instead, because MediaUploader reports through its own callback.
 */
package com.dorvelio.pepper.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.internal.MediaUploader;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/** The app's network path (ApiClient, ResponseMapper, MediaUploader) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private static final String PHONE = "13912345678";

    @BeforeClass
    public static void pointSettings() throws Exception {
        StubServer.shared(); // before ApiClient loads: it reads the base URL once
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object call(Observable call) {
        final Object[] result = {"no answer"};
        // The raw ResponseMapper runs after observeOn, so mapping happens on the main thread, and
        // a non-success code turns into onError.
        call.observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper())
                .subscribe(data -> result[0] = data, error -> result[0] = error);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void signsUpAndSignsIn() {
        ApiService api = ApiClient.INSTANCE.getPrimaryService();
        // Signup succeeds with null data; the same phone then signs in with the MD5 of the
        // password and gets a user in the STATUS_USER_FILL state.
        assertEquals(null, call(api.signup(PHONE, ExtensionsKt.md5("secret"), 6, 1)));
        User user = (User) call(api.signin(PHONE, ExtensionsKt.md5("secret")));
        assertEquals(PHONE, user.getPhone());
        assertEquals(User.STATUS_USER_FILL, user.getStatus());
        // A wrong password's server message comes back as the Throwable's message.
        assertEquals("密码错误", ((Throwable) call(api.signin(PHONE, ExtensionsKt.md5("wrong")))).getMessage());
    }

    @Test
    public void uploadServesTheSameBytes() throws Exception {
        byte[] bytes = "#!AMR\n voice".getBytes("UTF-8");
        File file = File.createTempFile("voice", ".amr");
        Files.write(file.toPath(), bytes);
        final Object[] result = {null};
        MediaUploader.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        MediaUploader.INSTANCE.upload(PHONE, MediaUploader.UploadFolder.FEED, Collections.singletonList(file.getPath()),
                MediaUploader.MediaType.TYPE_AUDIO, new MediaUploader.UploadCallback() {
                    @Override
                    public void onError(Throwable reason) {
                        result[0] = reason;
                    }

                    @Override
                    public void onSuccess(List<String> urls) {
                        result[0] = urls;
                    }
                });
        // Polls up to 100 times at 50 ms each, about five seconds, idling the main looper each
        // time so a callback posted there can run.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The callback gives paths relative to the storage.host base (the given default when
        // unset); a fresh OkHttpClient fetches the joined URL, which must return exactly the bytes
        // written.
        String url = Endpoints.of("storage.host", "https://storage.example/") + ((List<?>) result[0]).get(0);
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
    }
}
