package com.dorvelio.pepper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.dorvelio.pepper.App;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.DateFilter;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;
import com.dorvelio.pepper.server.StubServer;
import com.dorvelio.pepper.ui.date.DateFilterActivity;
import com.dorvelio.pepper.ui.date.DateFragment;
import com.dorvelio.pepper.ui.date.detail.DateDetailActivity;
import com.dorvelio.pepper.ui.date.list.DateListActivity;
import com.dorvelio.pepper.ui.date.publish.DatePublishActivity;
import com.dorvelio.pepper.ui.feed.FeedFragment;
import com.dorvelio.pepper.ui.feed.detail.FeedDetailActivity;
import com.dorvelio.pepper.ui.feed.list.FeedListActivity;
import com.dorvelio.pepper.ui.feed.publish.FeedPublishActivity;
import com.dorvelio.pepper.ui.feed.thumb.ThumbListActivity;
import com.dorvelio.pepper.ui.mine.MineFragment;
import com.dorvelio.pepper.ui.mine.SettingsActivity;
import com.dorvelio.pepper.ui.mine.blacklist.BlacklistActivity;
import com.dorvelio.pepper.ui.mine.feedback.FeedbackActivity;
import com.dorvelio.pepper.ui.mine.health.HealthActivity;
import com.dorvelio.pepper.ui.mine.member.MemberActivity;
import com.dorvelio.pepper.ui.mine.profile.ProfileActivity;
import com.dorvelio.pepper.ui.mine.video.VideoActivity;
import com.wanimal.travel.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * The feed, date and mine screens against the server stand-in, signed in as a seeded user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeedDateMineTest {
    private static StubServer server;
    private Application app;
    private ApiService api;
    private User me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    private static <T> T call(Observable<ApiResponse<T>> request) {
        return request.map(new ResponseMapper<T>()).toBlocking().first();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        api = ApiClient.INSTANCE.getPrimaryService();
        me = call(api.getUser("13800000001"));
        UserSession.saveUser(me);
    }

    /** Runs the opener, then creates the activity it started from the intent it sent. */
    private ActivityController<? extends Activity> open(Runnable opener) throws Exception {
        opener.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void screensOpenWithTheExtrasTheirOpenersPass() throws Exception {
        final Feed feed = call(api.getFeedListWithSize(0, me.getId(), me.getId(), 10)).get(0);
        final DateItem date = call(api.getDateList(0, 20, me.getId())).get(0);
        final ArrayList<String> paths = new ArrayList<>();
        // The openers run in an activity, as the app's screens do.
        final Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Runnable> openers = Arrays.asList(
                () -> FeedDetailActivity.Companion.start(from, feed, true),
                () -> FeedListActivity.Companion.start(from, me.getId(), "我"),
                () -> FeedPublishActivity.Launcher.start(from, paths),
                () -> ThumbListActivity.Companion.start(from, feed.getId()),
                () -> DateFilterActivity.Companion.start(from, new DateFilter()),
                () -> DateListActivity.Companion.start(from, "我", 7001, me.getId()),
                () -> DateListActivity.Companion.start(from, me.getNick(), 7002, me.getId()),
                () -> DateDetailActivity.Companion.start(from, date.getId()),
                () -> DatePublishActivity.Companion.start(from),
                () -> SettingsActivity.Companion.start(from),
                () -> BlacklistActivity.Companion.start(from),
                () -> FeedbackActivity.Companion.start(from),
                () -> HealthActivity.Companion.start(from),
                () -> MemberActivity.Companion.start(from, false),
                () -> VideoActivity.Companion.start(from),
                () -> ProfileActivity.Companion.start(from, null, 3),
                () -> ProfileActivity.Companion.start(from, me.getPhone(), 2));
        for (Runnable opener : openers) {
            ActivityController<? extends Activity> screen = open(opener);
            assertFalse(screen.get().getClass().getSimpleName(), screen.get().isFinishing());
            screen.pause().stop().destroy();
        }
        // The tabs that the container holds, each in a host of its own.
        for (Fragment tab : new Fragment[]{FeedFragment.Companion.createFragment(), DateFragment.Companion.newInstance(),
                MineFragment.Companion.newInstance()}) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(tab.getClass().getSimpleName(), tab.getView());
            host.pause().stop().destroy();
        }
    }

    @Test
    public void publishedFeedReachesTheServerWithItsPhoto() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity activity = open(() -> FeedPublishActivity.Launcher.start(app, new ArrayList<>(Collections.singletonList(photo.getPath())))).get();
        ((EditText) activity.findViewById(R.id.mContentInput)).setText("周末去爬山");
        activity.findViewById(R.id.mCommitText).performClick();
        // The upload and the request run off the main thread; their answers come back through it.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        Feed published = call(api.getFeedListWithSize(0, me.getId(), me.getId(), 10)).get(0);
        assertEquals("周末去爬山", published.getContent());
        assertTrue(published.getImages(), published.getImages().startsWith("photos/13800000001/"));
    }

    @Test
    public void unpaidMembershipPurchaseLeavesTheUserFree() throws Exception {
        final Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity member = open(() -> MemberActivity.Companion.start(from, false)).get();
        member.findViewById(R.id.mPurchaseButton).performClick();
        Dialog prices = null;
        for (int i = 0; i < 100 && prices == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            prices = ShadowDialog.getLatestDialog();
        }
        // The price dialog offers the forever membership first; buying goes to the billing stand-in.
        prices.findViewById(R.id.mPurchaseButton).performClick();
        String failure = app.getString(R.string.toast_purchase_failure);
        for (int i = 0; i < 100 && !failure.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        assertEquals(0, call(api.getUser(me.getPhone())).getMemberLevel());
        assertEquals(0, UserSession.getMemberLevel());
    }
}
