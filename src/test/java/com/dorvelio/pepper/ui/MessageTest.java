/*
 * Drives the message tab and chat screens with messages sent and read through the IM SDK in the
 * same process, and checks the screen against both the server API and the IM client's local store.
 * Most tests create users and seed visits, watches, date requests or incoming messages before
 * signing in, so all of it is present at first load. messageTab switches to the bottom tab at
 * index 3 and then to one of four inner tabs; chatFromHome reaches a chat from the home list,
 * paging until the target user's row appears. texts logs the IM client in as another user to read
 * what it received, then logs back in as me, so the screen keeps working as me afterwards.
 */
package com.dorvelio.pepper.ui;

import static com.dorvelio.pepper.ui.Steps.api;
import static com.dorvelio.pepper.ui.Steps.call;
import static com.dorvelio.pepper.ui.Steps.confirm;
import static com.dorvelio.pepper.ui.Steps.fragments;
import static com.dorvelio.pepper.ui.Steps.idle;
import static com.dorvelio.pepper.ui.Steps.memberLock;
import static com.dorvelio.pepper.ui.Steps.newUser;
import static com.dorvelio.pepper.ui.Steps.list;
import static com.dorvelio.pepper.ui.Steps.open;
import static com.dorvelio.pepper.ui.Steps.row;
import static com.dorvelio.pepper.ui.Steps.rows;
import static com.dorvelio.pepper.ui.Steps.signIn;
import static com.dorvelio.pepper.ui.Steps.tab;
import static com.dorvelio.pepper.ui.Steps.text;
import static com.dorvelio.pepper.ui.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.ui.container.ContainerActivity;
import com.dorvelio.pepper.ui.home.HomeFragment;
import com.dorvelio.pepper.ui.message.MessageFragment;
import com.dorvelio.pepper.ui.message.attend.AttendFragment;
import com.dorvelio.pepper.ui.message.contact.ContactFragment;
import com.dorvelio.pepper.ui.message.visitor.VisitorFragment;
import com.dorvelio.pepper.ui.message.watch.WatchListFragment;
import com.tencent.imsdk.InProcessIM;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.wanimal.travel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The message tab and the chat against the server and IM stand-ins, signed in as a new woman; other users write through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Set by signedIn or directly by tests that seed data before sign-in.
     */
    private User me;
    /**
     * The signed-in main screen; every tab and fragment lookup starts here.
     */
    private ContainerActivity container;

    @Before
    public void freshEventBus() throws Exception {
        Steps.freshEventBus();
    }

    private void signedIn() {
        me = newUser("女", "小雨", "1994-04-04");
        container = signIn(me);
    }

    /** Opens the message tab and its inner tab (0 conversations, 1 visitors, 2 watch lists, 3 date requests). */
    private void messageTab(int inner) {
        // Bottom tab 3 is the message tab.
        tab(container, 3);
        View tabs = fragments(container, MessageFragment.class).get(0).getView().findViewById(R.id.mTab);
        // Indexed by inner, so an inner value outside 0 to 3 throws.
        int[] ids = {R.id.mMessageLayout, R.id.mVisitorLayout, R.id.mWatchLayout, R.id.mDateLayout};
        tabs.findViewById(ids[inner]).performClick();
        idle();
    }

    /** Opens the chat with the user from the chat icon of their row in the home list. */
    private Activity chatFromHome(User user) {
        // Bottom tab 0 is the home tab.
        tab(container, 0);
        final HomeFragment home = fragments(container, HomeFragment.class).get(0);
        // users made by earlier tests may stand before the new one: load more pages until its row is there
        until(() -> position(rows(home), user) >= 0 || list(home).getAdapter().getItemCount() > 0 && scrollToEnd(home));
        // The position is looked up again because rows may have grown while waiting.
        return open(() -> row(home, position(rows(home), user)).findViewById(R.id.mChatImage).performClick());
    }

    private static boolean scrollToEnd(HomeFragment home) {
        list(home).scrollToPosition(list(home).getAdapter().getItemCount() - 1);
        return false;
    }

    /**
     * Rows are either Users or Maps whose first value is a User, as the contact list provides;
     * returns the first index with the same id, or -1.
     */
    private static int position(List<?> rows, User user) {
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            User listed = row instanceof Map ? (User) ((Map<?, ?>) row).values().iterator().next() : (User) row;
            if (listed.getId() == user.getId()) return i;
        }
        return -1;
    }

    /**
     * Typing sets the input text; the send button does the sending.
     */
    private static void send(Activity chat, String words) {
        ((EditText) chat.findViewById(R.id.mMessageInput)).setText(words);
        chat.findViewById(R.id.mSendText).performClick();
        idle();
    }

    /** The texts that the owner's client holds from the peer, newest first (read as the owner, then signed in as me again). */
    private List<String> texts(String owner, String peer) {
        final List<String> texts = new ArrayList<>();
        TIMManager.getInstance().login(owner, "sig", null);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        // Reads up to 10 local messages and assumes each one's first element is text.
        new TIMConversationExt(conversation).getLocalMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                for (TIMMessage message : messages) texts.add(((TIMTextElem) message.getElement(0)).getText());
            }
        });
        // Restores me as the IM user so the app keeps receiving as me.
        TIMManager.getInstance().login(me.getPhone(), "sig", null);
        return texts;
    }

    @Test
    public void firstMessagesSentAndReceivedAddRowsLiveAndDeleteRemovesOne() {
        // Both users exist before sign-in so they are in the home list.
        User him = newUser("男", "大卫", "1991-02-02"), other = newUser("男", "老王", "1985-07-07");
        signedIn();
        messageTab(0);
        final Fragment contacts = fragments(container, ContactFragment.class).get(0);
        // Waits for the first refresh to finish, so the empty check is not made before the load.
        until(() -> !((android.support.v4.widget.SwipeRefreshLayout) contacts.getView().findViewById(R.id.mRefresh)).isRefreshing());
        assertTrue(rows(contacts).isEmpty());

        // Sending the first message to him creates the first conversation row.
        send(chatFromHome(him), "你好");
        until(() -> rows(contacts).size() == 1);
        // A message from another user arrives through the IM and adds a second row.
        InProcessIM.sendText(other.getPhone(), me.getPhone(), "在吗");
        until(() -> rows(contacts).size() == 2);
        // The newest conversation is listed first.
        assertEquals(0, position(rows(contacts), other));
        assertEquals("老王", text(row(contacts, 0), R.id.mNickText));
        assertEquals("大卫", text(row(contacts, 1), R.id.mNickText));

        // Deletes the top row after confirmation; the IM conversation list must shrink to match.
        row(contacts, 0).findViewById(R.id.mDeleteText).performClick();
        idle();
        confirm();
        assertEquals(1, rows(contacts).size());
        assertEquals("大卫", text(row(contacts, 0), R.id.mNickText));
        List<TIMConversation> left = TIMManagerExt.getInstance().getConversationList();
        assertEquals(1, left.size());
        assertEquals(him.getPhone(), left.get(0).getPeer());
    }

    @Test
    public void textsReachTheOtherSideAndAFreeMembersFourthPartnerIsRefused() {
        User[] partners = new User[4];
        // Days come from i + 1 as a single digit, which holds only while there are at most nine
        // partners.
        for (int i = 0; i < partners.length; i++) partners[i] = newUser("男", "伙伴" + i, "1990-03-0" + (i + 1));
        signedIn();
        Activity chat = chatFromHome(partners[0]);
        send(chat, "你好");
        send(chat, "周末有空吗");
        // Both sent texts show as rows in the chat.
        assertEquals(2, rows(chat).size());
        // Read from the partner's side, newest first, so the second text comes first.
        List<String> received = texts(partners[0].getPhone(), me.getPhone());
        assertEquals(2, received.size());
        assertEquals("周末有空吗", received.get(0));

        // Partners two and three use up the three-partner allowance.
        send(chatFromHome(partners[1]), "你好");
        send(chatFromHome(partners[2]), "你好");
        // A free member may write to three partners a day: the fourth meets the member lock.
        Activity fourth = chatFromHome(partners[3]);
        send(fourth, "你好");
        assertTrue(memberLock(R.string.member_benefit_chat));
        // The refused text stays in the input rather than being cleared.
        assertEquals("你好", ((EditText) fourth.findViewById(R.id.mMessageInput)).getText().toString());
        // Nothing reached the fourth partner, while the third got exactly one text.
        assertTrue(texts(partners[3].getPhone(), me.getPhone()).isEmpty());
        assertEquals(1, texts(partners[2].getPhone(), me.getPhone()).size());
    }

    @Test
    public void listsLockFreeMembersAndDateRequestsAreAnswered() {
        User a = newUser("男", "阿伟", "1989-10-10"), b = newUser("男", "阿杰", "1992-12-12");
        // me is made here, not by signedIn, because the date and the requests need its id before
        // sign-in.
        me = newUser("女", "小雨", "1994-04-04");
        // publishDate returns the new date's id, which the requests below refer to.
        int date = call(api().publishDate(me.getId(), "看电影", "电影", "2026-12-31 19:00:00", "万达", ""));
        // Each user visits me, watches me and asks to join the date, filling all three lists with
        // two rows.
        for (User u : new User[]{a, b}) {
            call(api().doVisit(u.getId(), me.getId()));
            call(api().doWatch(u.getId(), me.getId(), 0));
            call(api().doAttend(u.getId(), date, 0));
        }
        // Sign-in happens after seeding so every list loads with its two rows.
        container = signIn(me);

        messageTab(1);
        Fragment visitors = fragments(container, VisitorFragment.class).get(0);
        assertLocked(visitors, R.string.member_benefit_visitor);
        messageTab(2);
        Fragment watchers = null;
        // Picks the watch list fragment whose mode argument is 11; the other-layout tap below
        // shows it.
        for (WatchListFragment list : fragments(container, WatchListFragment.class)) if (list.getArguments().getInt("mode") == 11) watchers = list;
        fragments(container, MessageFragment.class).get(0).getView().findViewById(R.id.mOtherLayout).performClick();
        idle();
        assertLocked(watchers, R.string.member_benefit_watch);

        messageTab(3);
        final Fragment requests = fragments(container, AttendFragment.class).get(0);
        // Both date requests must load before they are answered.
        until(() -> rows(requests).size() == 2);
        // The newest request comes first: b's is accepted, a's refused.
        row(requests, 0).findViewById(R.id.mAcceptText).performClick();
        idle();
        confirm();
        // Row 1 holds a's request.
        row(requests, 1).findViewById(R.id.mRefuseText).performClick();
        idle();
        confirm();
        // The server marks b as 1 and a as 2, which the status texts below show as accepted and
        // refused.
        until(() -> attendStatus(b) == 1 && attendStatus(a) == 2);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.text_date_accepted), text(row(requests, 0), R.id.mStatusText));
        assertEquals(app.getString(R.string.text_date_refused), text(row(requests, 1), R.id.mStatusText));
    }

    /**
     * Returns the status of the user's first date request; each user here made only one, and an
     * empty list throws.
     */
    private static int attendStatus(User user) {
        List<DateItem> attends = call(api().getDateAttendList(0, user.getId(), 0));
        return attends.get(0).getStatus();
    }

    /** The first row opens; the second is locked for a free member: tapping it shows the member lock and opens nothing. */
    private static void assertLocked(final Fragment list, int benefit) {
        // Waits for both rows before checking the lock on each.
        until(() -> rows(list).size() == 2);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.mLockLayout).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.mLockLayout).getVisibility());
        row(list, 1).findViewById(R.id.mUserLayout).performClick();
        idle();
        assertTrue(memberLock(benefit));
        // No activity was started, so the locked row opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void incomingMessageRaisesCountsAndNotifiesAndAVisitReloadsTheVisitorTab() {
        // A seeded member writes and visits: the notification shows their stored avatar and nick.
        final User other = call(api().getUser("13800000001"));
        signedIn();
        messageTab(1);
        final Fragment visitors = fragments(container, VisitorFragment.class).get(0);
        // Waits for the visitor list's first load so the empty check is reliable.
        until(() -> !((android.support.v4.widget.SwipeRefreshLayout) visitors.getView().findViewById(R.id.mRefresh)).isRefreshing());
        assertTrue(rows(visitors).isEmpty());

        // One IM text raises both the bottom badge and the inner tab count to 1.
        InProcessIM.sendText(other.getPhone(), me.getPhone(), "你好呀");
        final View badge = container.findViewById(R.id.mNavigation).findViewById(R.id.mMessageNotificationText);
        final View tabCount = fragments(container, MessageFragment.class).get(0).getView().findViewById(R.id.mTab)
                .findViewById(R.id.mMessageNotificationText);
        until(() -> badge.getVisibility() == View.VISIBLE && tabCount.getVisibility() == View.VISIBLE);
        assertEquals("1", text(badge));
        assertEquals("1", text(tabCount));
        final NotificationManager notifications = (NotificationManager) container.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification; its title is the sender's nick.
        until(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals(other.getNick(), shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());

        // The visit sends a notice from the visitor account, and the visitor tab loads again.
        call(api().doVisit(other.getId(), me.getId()));
        // After the visit the reloaded visitor list has the visitor on top.
        until(() -> position(rows(visitors), other) == 0);
        assertEquals(other.getNick(), text(row(visitors, 0), R.id.mNickText));
    }

    @Test
    public void aFailedLoadMoreIsRetriedForTheSamePageOfConversationsVisitorsWatchersAndDateRequests() throws Exception {
        me = newUser("女", "小雨", "1994-04-04");
        // The date's id ties all 21 join requests to it.
        int date = call(api().publishDate(me.getId(), "看电影", "电影", "2026-12-31 19:00:00", "万达", ""));
        // one more than a page (20) of visitors, watchers and date requests, and more than two pages (10) of conversations
        for (int i = 0; i < 21; i++) {
            // Each of the 21 users visits, watches, requests the date and writes to me, so every
            // list has more than one page.
            User u = newUser("男", "访客" + i, "1990-01-01");
            call(api().doVisit(u.getId(), me.getId()));
            call(api().doWatch(u.getId(), me.getId(), 0));
            call(api().doAttend(u.getId(), date, 0));
            // The IM messages give 21 conversations.
            InProcessIM.sendText(u.getPhone(), me.getPhone(), "你好");
        }
        container = signIn(me);
        messageTab(0);
        // Conversations load 10 per page: the first page shows 10 and the retried second page
        // brings the count to 20.
        retryFailedPage(fragments(container, ContactFragment.class).get(0), "api/conversation", 10, 20);
        messageTab(1);
        // Visitors, watchers and date requests load 20 per page: 20 at first, 21 after the retry.
        retryFailedPage(fragments(container, VisitorFragment.class).get(0), "api/interview", 20, 21);
        messageTab(2);
        // Switches to the other watch list, the one with mode 11.
        fragments(container, MessageFragment.class).get(0).getView().findViewById(R.id.mOtherLayout).performClick();
        idle();
        for (WatchListFragment list : fragments(container, WatchListFragment.class)) {
            if (list.getArguments().getInt("mode") == 11) retryFailedPage(list, "api/touch", 20, 21);
        }
        messageTab(3);
        retryFailedPage(fragments(container, AttendFragment.class).get(0), "api/dateattend", 20, 21);
    }

    /** The first page is in; the next one fails once, and a tap on the failed footer brings that page's rows. */
    private static void retryFailedPage(final Fragment list, String path, int page, int rows) throws Exception {
        // Waits until exactly the first page is shown before forcing the next load to fail.
        until(() -> rows(list).size() == page);
        UiJobs.failThenRetry(Steps.list(list), path, page);
        // The retried page adds its rows, giving the expected total.
        until(() -> rows(list).size() == rows);
    }

    @Test
    public void aSecondVoiceReleasesTheFirstAndACancelledHoldEndsTheRecording() throws IOException {
        User him = newUser("男", "大卫", "1991-02-02");
        // Made before sign-in so the voice messages are already waiting.
        me = newUser("女", "小雨", "1994-04-04");
        // he sends two voice messages from his own client
        TIMManager.getInstance().login(him.getPhone(), "sig", null);
        for (int i = 0; i < 2; i++) {
            // A short file gives each voice element a real path to attach.
            File file = File.createTempFile("voice", ".amr");
            Files.write(file.toPath(), "#!AMR\n".getBytes("ISO-8859-1"));
            TIMSoundElem voice = new TIMSoundElem();
            voice.setPath(file.getPath());
            // The 2 set here matches the 2000 ms length reported for every player below.
            voice.setDuration(2);
            TIMMessage message = new TIMMessage();
            message.addElement(voice);
            // Each message is sent from him to me; no callback is passed.
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, me.getPhone()).sendMessage(message, null);
        }
        // Sign-in as me follows, which replaces him as the IM user.
        container = signIn(me);
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the app creates, in order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source reports a 2000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity chat = chatFromHome(him);
        RecyclerView list = chat.findViewById(R.id.mList);
        // Both voice messages show as rows.
        assertEquals(2, rows(chat).size());
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mVoiceLayout).performClick();
            idle();
        }
        // Each tap creates its own player.
        assertEquals(2, players.size());
        // Starting the second voice released the first, leaving it in the END state, while the
        // second plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());

        // the system cancels the hold on the voice button: the recording ends, back leaves, nothing is sent
        View bar = (View) chat.findViewById(R.id.mTextLayout).getParent();
        // Switches the bar from typing to the hold-to-talk control.
        bar.findViewById(R.id.mVoiceImage).performClick();
        idle();
        View hold = bar.findViewById(R.id.mVoiceLayout);
        // DOWN starts holding; CANCEL ends the hold without a normal release.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        idle();
        // Back leaves the chat, and the row count staying at 2 shows nothing was sent.
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        assertEquals(2, rows(chat).size());
    }
}
