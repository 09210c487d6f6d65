/*
 * Drives the mine tab and the screens it opens under Robolectric, against the shared stub server.
 * Each test signs in a freshly made user, taps a row of the tab and builds the screen that the tap
 * started. It then acts on that screen and checks both the screen and what the server stored.
 * openFromMine keeps the signed-in user and the hosted tab in fields, so a test that sets mine
 * itself keeps its own sign-in. Replies arrive off the main thread, so every check that depends on
 * one first waits while the looper idles, and the after-hook lets pending requests land before the
 * next test.
 */
package com.dorvelio.pepper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.dorvelio.pepper.App;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.ui.container.ContainerActivity;
import com.dorvelio.pepper.ui.entry.EntryActivity;
import com.dorvelio.pepper.ui.mine.MineFragment;
import com.dorvelio.pepper.ui.mine.SettingsActivity;
import com.dorvelio.pepper.ui.mine.health.HealthActivity;
import com.dorvelio.pepper.ui.mine.video.VideoActivity;
import com.tencent.imsdk.InProcessIM;
import com.wanimal.travel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The mine tab and the screens it opens, signed in as new users. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MineTest extends UiJobs {
    /**
     * The user signed in for this test; its phone and id key the server lookups that the tests
     * make afterwards.
     */
    private User me;
    /**
     * The tab hosted for this test. It is null until openFromMine or the test sets it, and JUnit
     * builds a new test object for each test, so every test starts with null.
     */
    private MineFragment mine;

    /** What a test's screens still ask lands before the next test signs in (a late user answer would sign its user in again). */
    @After
    public void settleRequests() throws Exception {
        settle();
    }

    /** A new member on the mine tab; returns the screen that the tap on the row opens. */
    private <A extends Activity> A openFromMine(int rowId) throws Exception {
        // Signs in and hosts the tab only on the first call in a test, so later rows opened in the
        // same test share one user and one tab.
        if (mine == null) {
            me = signIn(newUser("男", "厦门"));
            mine = tab(MineFragment.Companion.newInstance());
        }
        // Drops earlier starts so that next() builds the screen this tap starts rather than an
        // older one.
        clearStarts();
        tap(mine.getView(), rowId);
        // next() needs a queued start, so rowId must be a row that opens a screen.
        return next();
    }

    /**
     * The window's root view, so the shared tap and text helpers can search the whole screen by
     * id.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void editedNickAndHeightReachTheServerAndTheTab() throws Exception {
        Activity profile = openFromMine(R.id.mUserLayout);
        // newUser fills the height as 170, so this waits for the profile's own load to show it
        // before anything is edited.
        waitFor(() -> text(screen(profile), R.id.mHeightText).equals("170cm"));
        edit(profile, R.id.mNickLayout, "阿杰");
        tap(screen(profile), R.id.mHeightLayout);
        // The wheel's index counts from 150, so index 30 selects 180, which the next line checks
        // as 180cm.
        wheel(180 - 150);
        assertEquals("180cm", text(screen(profile), R.id.mHeightText));
        tap(screen(profile), R.id.mCommitText);
        // Waits for the screen to close after the commit before the server is read.
        waitFor(profile::isFinishing);
        User stored = call(api.getUser(me.getPhone()));
        assertEquals("阿杰", stored.getNick());
        assertEquals(180, stored.getHeight());
        // The tab learns of the change asynchronously, and waitFor gives up silently at its limit,
        // so the assert below is what fails.
        waitFor(() -> text(mine.getView(), R.id.mNickText).equals("阿杰"));
        assertEquals("阿杰", text(mine.getView(), R.id.mNickText));
    }

    @Test
    public void helpOpensTheWebBrowserAndSignOutGoesBackToTheEntry() throws Exception {
        signIn(newUser("女", "厦门"));
        // The container is built directly rather than from the launcher, with the user already
        // saved by signIn.
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        // the container's start lands first (the day's hello, so that the sign-out dialog below is the latest, and the
        // IM login with the user it reloads, so that no late save brings the user back after the sign-out)
        waitFor(() -> ShadowDialog.getLatestDialog() != null && InProcessIM.deleteConversation(""));
        settle();
        tap(screen(container), R.id.mMineLayout);
        settle(); // the mine tab's user load and its save land before the sign-out below
        // Takes the mine tab that the container made, so openFromMine reuses it and the sign-in
        // instead of signing in again.
        for (Fragment tab : container.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) mine = (MineFragment) tab;
        }
        SettingsActivity settings = openFromMine(R.id.mSettingsLayout);
        // Drops any start left from opening settings, so next() returns the help screen.
        clearStarts();
        tap(screen(settings), R.id.mHelpLayout);
        WebBrowserActivity help = next();
        assertEquals(app.getString(R.string.text_settings_help), text(screen(help), R.id.mTitleText));
        // The web view's last loaded URL must be the help address from the resources.
        assertEquals(app.getString(R.string.app_help), shadowOf((WebView) help.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // Cleared again so that the only start queued after sign-out is the one checked below.
        clearStarts();
        tap(screen(settings), R.id.mSignoutButton);
        // Accepts the sign-out confirmation, which is the latest dialog because of the waits
        // above.
        confirm();
        assertTrue(settings.isFinishing());
        // Sign-out clears the saved user and resets the session id to 0.
        assertNull(UserSession.loadUser());
        assertEquals(0, UserSession.getUserId());
        assertTrue(container.isFinishing());
        // The one start queued since the clear must be the entry screen.
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
    }

    @Test
    public void blacklistListsTwoBlockedUsersAndUnblocksOne() throws Exception {
        Activity settings = openFromMine(R.id.mSettingsLayout);
        // Two other users are blocked through the API before the list opens, so the screen's first
        // load sees both.
        User first = newUser("女", "福州"), second = newUser("女", "泉州");
        call(api.doBlock(me.getId(), first.getId(), 0));
        call(api.doBlock(me.getId(), second.getId(), 0));
        clearStarts();
        tap(screen(settings), R.id.mBlacklistLayout);
        Activity blacklist = next();
        RecyclerView list = blacklist.findViewById(R.id.mList);
        // Waits for the first page; rows counts the adapter's data, not the laid-out views.
        waitFor(() -> rows(list) == 2);
        // The second user blocked comes first, so the list shows the newest block at the top.
        assertEquals(second.getNick(), text(row(list, 0), R.id.mNickText));
        assertEquals(first.getNick(), text(row(list, 1), R.id.mNickText));
        // Unblocks the first row, which is the second user; confirm accepts the dialog that asks.
        tap(row(list, 0), R.id.mRevertImage);
        confirm();
        // The row leaves the adapter at once, while the server side is checked by waiting below.
        assertEquals(1, rows(list));
        assertEquals(first.getNick(), text(row(list, 0), R.id.mNickText));
        // The unblock reaches the server asynchronously, so the blacklist call repeats until one
        // user remains.
        waitFor(() -> call(api.getBlacklist(0, me.getId())).size() == 1);
        List<User> blocked = call(api.getBlacklist(0, me.getId()));
        assertEquals(1, blocked.size());
        assertEquals(first.getId(), blocked.get(0).getId());
    }

    @Test
    public void blacklistPageThatFailedComesInWhenTheFailedFooterIsTapped() throws Exception {
        Activity settings = openFromMine(R.id.mSettingsLayout);
        // Blocks 21 users, one more than the 20 rows of the first page, so exactly one row needs
        // the second page.
        for (int i = 0; i < 21; i++) call(api.doBlock(me.getId(), newUser("女", "福州").getId(), 0));
        clearStarts();
        tap(screen(settings), R.id.mBlacklistLayout);
        Activity blacklist = next();
        RecyclerView list = blacklist.findViewById(R.id.mList);
        waitFor(() -> rows(list) == 20);
        // Makes the second page's request to api/blacklist fail once, retries from the footer and
        // waits for more than 20 rows.
        failThenRetry(list, "api/blacklist", 20);
        // 20 rows from the first page plus the 1 left for the retried second page.
        assertEquals(21, rows(list));
    }

    @Test
    public void feedbackUnderEightCharactersIsRefusedAndAGoodOneReachesTheServer() throws Exception {
        Activity settings = openFromMine(R.id.mSettingsLayout);
        clearStarts();
        tap(screen(settings), R.id.mFeedbackLayout);
        Activity feedback = next();
        // Counts the feedback rows first, since the server's list is shared by every test in the
        // JVM.
        int before = stored("feedback").size();
        // Five characters, under the minimum of eight that the error message is formatted with.
        type(feedback, R.id.mContentInput, "太短了不行");
        tap(screen(feedback), R.id.mCommitText);
        assertEquals(app.getString(R.string.data_count_error, 8), ShadowToast.getTextOfLatestToast());
        // A refused text keeps the screen open for another try.
        assertFalse(feedback.isFinishing());
        // Ten characters, enough to be sent.
        type(feedback, R.id.mContentInput, "希望能多一些户外活动");
        tap(screen(feedback), R.id.mCommitText);
        waitFor(feedback::isFinishing);
        assertEquals(app.getString(R.string.toast_feedback), ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> rows = stored("feedback");
        assertEquals(before + 1, rows.size());
        // The new row is appended at index before and carries the text and the signed-in user's
        // id.
        assertEquals("希望能多一些户外活动", rows.get(before).get("content"));
        assertEquals(me.getId(), rows.get(before).get("user_id"));
    }

    @Test
    public void healthCertificationNeedsBothImagesThenUploadsThemAndIsPending() throws Exception {
        Activity health = openFromMine(R.id.mHealthLayout);
        // Committing with neither image shows the first image's error and sends nothing.
        tap(screen(health), R.id.mCommitButton);
        assertEquals(app.getString(R.string.text_health_no_image_0), ShadowToast.getTextOfLatestToast());
        tap(screen(health), R.id.mCertImage0);
        // Answers the picker that the tap started with the photo's path.
        pick(health, photo("front.jpg").getPath());
        tap(screen(health), R.id.mCommitButton);
        // With only the first image chosen, the error now names the second.
        assertEquals(app.getString(R.string.text_health_no_image_1), ShadowToast.getTextOfLatestToast());
        tap(screen(health), R.id.mCertImage1);
        pick(health, photo("back.jpg").getPath());
        // a refusal inside the server's answer keeps the screen, and the commit can be tried again
        server.refuseNext("api/identity", "证件不清晰");
        tap(screen(health), R.id.mCommitButton);
        // The refusal message from the server becomes the toast.
        waitFor(() -> "证件不清晰".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("证件不清晰", ShadowToast.getTextOfLatestToast());
        assertFalse(health.isFinishing());
        // The second commit is not refused and goes through.
        tap(screen(health), R.id.mCommitButton);
        waitFor(health::isFinishing);
        assertEquals(app.getString(R.string.toast_health_success), ShadowToast.getTextOfLatestToast());
        User stored = call(api.getUser(me.getPhone()));
        // 2 is the status that the test name calls pending.
        assertEquals(2, stored.getHealthStatus());
        // The server keeps both image paths in one comma-separated field.
        String[] images = stored.getHealthPath().split(",");
        assertEquals(2, images.length);
        // Each path must contain the user's phone and be served with a non-empty body by the
        // server's storage.
        for (String image : images) assertTrue(image, image.contains(me.getPhone()) && uploaded(image) > 0);
        // The tab shows the pending ring text once it has reloaded the user.
        waitFor(() -> text(mine.getView(), R.id.mHealthText).equals(app.getString(R.string.text_health_ring)));
        assertEquals(app.getString(R.string.text_health_ring), text(mine.getView(), R.id.mHealthText));
    }

    @Test
    public void healthCertificationForAPhoneKeepsThePhoneAndAnswersOkOnceCommitted() throws Exception {
        User user = newUser("女", "厦门");
        // A bare activity plays the opener, so the screen is reached without the mine tab or a
        // signed-in user.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        clearStarts();
        // Request code 7, with the phone passed in instead of a signed-in user.
        HealthActivity.Companion.startForResult(from, 7, user.getPhone());
        HealthActivity health = next();
        assertFalse(health.isFinishing());
        // On start, the screen puts the given phone into UserSession.phone.
        assertEquals(user.getPhone(), UserSession.phone);
        tap(screen(health), R.id.mCertImage0);
        pick(health, photo("front.jpg").getPath());
        tap(screen(health), R.id.mCertImage1);
        pick(health, photo("back.jpg").getPath());
        tap(screen(health), R.id.mCommitButton);
        waitFor(health::isFinishing);
        // A committed certification answers its opener with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(health).getResultCode());
        assertEquals(2, call(api.getUser(user.getPhone())).getHealthStatus());
    }

    @Test
    public void membershipPricesShowWhereTheDecimalSeparatorIsAComma() throws Exception {
        // Keeps the JVM default so that finally can restore it for later tests.
        Locale given = Locale.getDefault();
        // The German format uses a comma as its decimal separator, which is the case this test
        // covers.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity member = openFromMine(R.id.mMemberLayout);
            member.findViewById(R.id.mPurchaseButton).performClick();
            // Waits for the price dialog, recognised by its per-season price view.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mPricePerSeason) != null);
            // the stand-in's season is 78.00: 0.87 a day
            assertEquals(app.getString(R.string.data_price_per, 0.87), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mPricePerSeason));
        } finally {
            // Restored even when an assertion fails, since the default locale applies to the whole
            // JVM.
            Locale.setDefault(given);
        }
    }

    @Test
    public void unpaidMembershipPurchaseLeavesTheUserFree() throws Exception {
        Activity member = openFromMine(R.id.mMemberLayout);
        member.findViewById(R.id.mPurchaseButton).performClick();
        // Waits for the dialog's own purchase button, not the one on the member screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mPurchaseButton) != null);
        // The price dialog offers the forever membership first; buying goes to the billing stand-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.mPurchaseButton).performClick();
        String failure = app.getString(R.string.toast_purchase_failure);
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        // Neither the server nor the session has moved off level 0.
        assertEquals(0, call(api.getUser(me.getPhone())).getMemberLevel());
        assertEquals(0, UserSession.getMemberLevel());
    }

    @Test
    public void videoCertificationUploadsTheRecordingAndIsPending() throws Exception {
        Activity video = openFromMine(R.id.mVideoLayout);
        // Starts recording; the recorder then advances as the looper's clock moves.
        tap(screen(video), R.id.mRecordLayout);
        // The recorder stops itself at its longest duration, ten seconds, and writes the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The action button must be visible once the video is written.
        assertEquals(View.VISIBLE, video.findViewById(R.id.mActionButton).getVisibility());
        // a refusal inside the server's answer keeps the screen, and the recording can be sent again
        server.refuseNext("api/video", "视频不清晰");
        // The first send is refused by the server with the message set above.
        tap(screen(video), R.id.mActionButton);
        waitFor(() -> "视频不清晰".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("视频不清晰", ShadowToast.getTextOfLatestToast());
        assertFalse(video.isFinishing());
        tap(screen(video), R.id.mActionButton);
        waitFor(video::isFinishing);
        assertEquals(app.getString(R.string.toast_video_success), ShadowToast.getTextOfLatestToast());
        User stored = call(api.getUser(me.getPhone()));
        // 2 marks the recording as pending, as it does for the health certificate.
        assertEquals(2, stored.getVideoStatus());
        // The stored path contains the phone and has a non-empty upload behind it.
        assertTrue(stored.getVideoPath(), stored.getVideoPath().contains(me.getPhone()) && uploaded(stored.getVideoPath()) > 0);
    }

    @Test
    public void aMergeFailureOnTheRecorderThreadShowsItsCodeAndClosesTheScreen() throws Exception {
        VideoActivity video = openFromMine(R.id.mVideoLayout);
        // A one-slot array carries any throwable out of the lambda, whose captured locals must be
        // effectively final.
        Throwable[] thrown = {null};
        // Calls the failure callback from a thread other than the main one, as a recorder thread
        // would.
        Thread recorder = new Thread(() -> {
            try {
                video.onSaveVideoFailed(-1);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        recorder.start();
        // join waits for the call to end before anything is checked.
        recorder.join();
        // Runs whatever the call posted to the main looper before the toast and the finish are
        // checked.
        idle();
        assertNull(thrown[0]);
        // The toast carries the code -1 that was passed in.
        assertEquals("视频录制出错: -1", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }
}
