/*
 * Starts the app from its launcher intent and walks from EntryActivity into ContainerActivity and
 * each screen's own launcher. Each test gets a fresh event bus, and all tests share the server
 * from StubServer. signedInContainer signs in over the real API, saves the user, and builds the
 * activity the entry screen asks for next. The main looper is drained after each build, so posted
 * work and fragment transactions finish before the asserts.
 */
package com.dorvelio.pepper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.HomeFilter;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;
import com.dorvelio.pepper.server.StubServer;
import com.dorvelio.pepper.ui.container.ContainerActivity;
import com.dorvelio.pepper.ui.entry.EntryActivity;
import com.dorvelio.pepper.ui.entry.join.JoinActivity;
import com.dorvelio.pepper.ui.entry.password.PasswordActivity;
import com.dorvelio.pepper.ui.entry.signin.SigninActivity;
import com.dorvelio.pepper.ui.entry.signup.SignupActivity;
import com.dorvelio.pepper.ui.entry.sms.SmsActivity;
import com.dorvelio.pepper.ui.home.HomeFilterActivity;
import com.dorvelio.pepper.ui.home.recommend.RecommendActivity;
import com.dorvelio.pepper.ui.home.user.UserActivity;
import com.dorvelio.pepper.ui.message.MessageFragment;
import com.dorvelio.pepper.ui.message.chat.ChatActivity;
import com.dorvelio.pepper.view.ViewPager;
import com.wanimal.travel.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The app starts from its launcher intent; entry, container and each screen of ui1's part open with their extras. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void freshEventBus() throws Exception {
        Steps.freshEventBus();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, before any test sends requests through ApiClient.
        StubServer.shared();
    }

    /**
     * Asserts the manifest's launcher is EntryActivity, then builds it with that same intent, so
     * action and category match what Android sends.
     */
    private static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EntryActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Signs in synchronously through toBlocking().first() and ResponseMapper, so a failed sign-in
     * throws here before any UI starts. Robolectric only records the start that the entry screen
     * makes for a saved user, so the container is built from that recorded intent.
     */
    private static ContainerActivity signedInContainer() {
        User user = (User) new ResponseMapper<User>().call(ApiClient.INSTANCE.getPrimaryService()
                .signin("13800000001", ExtensionsKt.md5("123456")).toBlocking().first());
        UserSession.saveUser(user);
        Activity entry = launch();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    public void launcherShowsEntryButtons() {
        Activity entry = launch();
        // The three buttons a signed-out user sees must all be visible.
        for (int id : new int[]{R.id.mSigninButton, R.id.mSignupButton, R.id.mViewButton}) {
            assertEquals(View.VISIBLE, entry.findViewById(id).getVisibility());
        }
    }

    @Test
    public void savedUserGoesOnToContainerWithItsTabs() {
        ContainerActivity container = signedInContainer();
        ViewPager pager = container.findViewById(R.id.mPager);
        // Five tabs; selecting each in turn without smooth scrolling, idling each time, creates
        // every tab's fragment, so the lookups that follow find them.
        assertEquals(5, pager.getAdapter().getCount());
        for (int tab = 0; tab < 5; tab++) {
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The Message tab holds conversations, visitors, watch lists and date requests.
        MessageFragment message = (MessageFragment) container.getSupportFragmentManager().getFragments().get(3);
        assertEquals(4, ((ViewPager) message.getView().findViewById(R.id.mPager)).getAdapter().getCount());
    }

    @Test
    public void eachScreenOpensWithItsOpenersExtras() throws Exception {
        ContainerActivity c = signedInContainer();
        User u = UserSession.loadUser();
        // Each opener calls the screen's own start helper from the container, so the intent
        // carries exactly the extras that helper puts in; id + 1 names a user other than the
        // signed-in one.
        Runnable[] openers = {
                () -> SigninActivity.Companion.start(c, u.getPhone()),
                () -> SignupActivity.Companion.start(c),
                () -> SmsActivity.Companion.start(c, u.getPhone(), 1),
                () -> PasswordActivity.Launcher.start(c, 1, u.getPhone()),
                () -> JoinActivity.Companion.start(c, u.getPhone(), 100, 9.9, 19.9),
                () -> HomeFilterActivity.FilterLauncher.start(c, new HomeFilter()),
                () -> RecommendActivity.Companion.start(c),
                () -> UserActivity.Companion.start(c, false, u.getId() + 1),
                () -> ChatActivity.Companion.start(c, u.getId() + 1, "小红", "", "13800000003"),
                () -> ImageExplorerActivity.Companion.start(c, 2, Arrays.asList("a.jpg", "b.jpg"), 1),
                () -> TextEditorActivity.Companion.start(c, 8017, "title", "你好", 4, 200, null),
                () -> VideoExplorerActivity.Launcher.start(c, "videos/a.mp4"),
                () -> WebBrowserActivity.Launcher.start(c, "title", "about:blank"),
        };
        for (Runnable opener : openers) {
            opener.run();
            // getNextStartedActivity also removes the recorded intent, so each pass sees only its
            // own opener's start; building the activity from it makes a screen that misreads its
            // extras fail in setup.
            Intent intent = shadowOf(c).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
