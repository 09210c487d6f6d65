/*
 * Drives the home tab of a newly signed-in man through Robolectric and checks what the screen
 * shows against the server's own answer to the same query. Each test creates the users it needs,
 * then calls signedIn, which keeps the signed-in user in me and the home fragment in home for the
 * helpers. homePage and watchedByMe query the API directly with me's id and role, so expected rows
 * come from the server rather than fixed values. The helpers at the end search view trees by type
 * or by text, and send raw touch events to the swipe cards.
 */
package com.dorvelio.pepper.ui;

import static com.dorvelio.pepper.ui.Steps.api;
import static com.dorvelio.pepper.ui.Steps.call;
import static com.dorvelio.pepper.ui.Steps.confirm;
import static com.dorvelio.pepper.ui.Steps.dialog;
import static com.dorvelio.pepper.ui.Steps.fragments;
import static com.dorvelio.pepper.ui.Steps.idle;
import static com.dorvelio.pepper.ui.Steps.list;
import static com.dorvelio.pepper.ui.Steps.memberLock;
import static com.dorvelio.pepper.ui.Steps.newUser;
import static com.dorvelio.pepper.ui.Steps.open;
import static com.dorvelio.pepper.ui.Steps.row;
import static com.dorvelio.pepper.ui.Steps.rows;
import static com.dorvelio.pepper.ui.Steps.signIn;
import static com.dorvelio.pepper.ui.Steps.text;
import static com.dorvelio.pepper.ui.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.server.StubServer;
import com.dorvelio.pepper.ui.container.ContainerActivity;
import com.dorvelio.pepper.ui.home.HomeFragment;
import com.dorvelio.pepper.ui.home.recommend.RecommendActivity;
import com.wanimal.travel.R;
import com.zc.swiple.SwipeFlingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home tab against the server stand-in: its list, filter, recommended cards and another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by signedIn; homePage and watchedByMe read its id and role, so they are only valid after
     * signedIn has run.
     */
    private User me;
    /**
     * The first HomeFragment in the container; rows, row and list all read from it.
     */
    private HomeFragment home;

    /**
     * Runs before every test; each test then builds its own users and sign-in on top of it.
     */
    @Before
    public void freshEventBus() throws Exception {
        Steps.freshEventBus();
    }

    /** A new man signed in, with the home tab's first page shown. */
    private ContainerActivity signedIn() {
        me = newUser("男", "阿杰", "1990-01-01");
        ContainerActivity container = signIn(me);
        home = fragments(container, HomeFragment.class).get(0);
        // Waits for the first page, so callers can read users() right away without racing the
        // load.
        until(() -> !users().isEmpty());
        return container;
    }

    private List<User> users() {
        return rows(home);
    }

    /**
     * Lists are compared as ids in order, so assertEquals checks both membership and position.
     */
    private static List<Integer> ids(List<User> users) {
        List<Integer> ids = new ArrayList<>();
        for (User user : users) ids.add(user.getId());
        return ids;
    }

    /**
     * Only the page index and constellation are set; the other filters are null. The result serves
     * as the expected content of the matching screen page.
     */
    private List<User> homePage(int index, String constellation) {
        return call(api().getUserList(index, me.getId(), me.getRole(), null, constellation, null, null, null, null, null));
    }

    private List<Integer> watchedByMe() {
        return ids(call(api().getWatchListFromSelf(0, me.getId())));
    }

    @Test
    public void homeListLoadsMoreAndWatchesFromARow() throws Exception {
        // Twenty-one extra users guarantee more than one page, because the first page holds 20
        // rows.
        for (int i = 0; i < 21; i++) newUser("女", "小美" + i, "1996-06-15");
        signedIn();
        assertEquals(ids(homePage(0, null)), ids(users()));
        assertEquals(users().get(0).getNick(), text(row(home, 0), R.id.mNickText));
        // Scrolling to the end asks for the next page, which is added below the first.
        final int more = 20 + homePage(1, null).size();
        // The first try fails; the failed footer's retry asks for that same page.
        StubServer.shared().failNext("api/filter");
        // Scrolling to the last item triggers load-more, which meets the failure prepared just
        // above.
        list(home).scrollToPosition(list(home).getAdapter().getItemCount() - 1);
        // Waits for the footer to show the failed state before tapping it.
        until(() -> ((BaseQuickAdapter<?, ?>) list(home).getAdapter()).getLoadMoreView().getLoadMoreStatus() == LoadMoreView.STATUS_FAIL);
        // Position 20 is the footer, just after the 20 user rows of the first page; tapping it
        // asks for page 1 again.
        row(home, 20).performClick();
        // If page 1 holds k users, the list grows from 20 to 20 + k rows.
        until(() -> users().size() == more);
        // Page 1's first user lands at position 20, directly below the first page's last row at
        // 19.
        assertEquals(homePage(1, null).get(0).getNick(), text(row(home, 20), R.id.mNickText));

        // Captured before the tap so the id can be checked against the server afterwards.
        final User first = users().get(0);
        row(home, 0).findViewById(R.id.mWatchImage).performClick();
        // The row's watched flag changes first; the server watch list and the icon are checked
        // after it.
        until(() -> users().get(0).getWatched());
        assertTrue(watchedByMe().contains(first.getId()));
        ImageView watch = row(home, 0).findViewById(R.id.mWatchImage);
        // getCreatedFromResId tells which drawable resource the icon was loaded from, i.e. the
        // selected thumb.
        assertEquals(R.drawable.ic_thumb_selected, shadowOf(watch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filterNarrowsTheListAndLocksMemberFieldsForFreeMembers() throws Exception {
        signedIn();
        // The filter image opens a separate activity, which open returns.
        final Activity filter = open(() -> home.getView().findViewById(R.id.mFilterImage).performClick());
        filter.findViewById(R.id.mConstellationLayout).performClick();
        idle();
        // The constellation picker has no handle in the test, so its dialog's view tree is
        // searched for the wheel.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pickerWheel(picker).setValue(1);
        // The confirm button is found by its label.
        click(picker, filter.getString(R.string.dialog_confirm));
        assertEquals("白羊座", text(filter.getWindow().getDecorView(), R.id.mConstellationText));
        // Location, video and health are for members: a free member meets the lock, not a picker.
        filter.findViewById(R.id.mLocationLayout).performClick();
        idle();
        // Location is a member field, so a free member gets the lock instead of a picker.
        assertTrue(memberLock(R.string.member_benefit_filter));
        filter.findViewById(R.id.mCommitButton).performClick();

        // The server's filtered first page is the expected list.
        final List<Integer> aries = ids(homePage(0, "白羊座"));
        // Waits until the home list has reloaded with exactly the filtered ids.
        until(() -> ids(users()).equals(aries));
        assertFalse(aries.isEmpty());
        // A non-empty result shorter than the unfiltered page proves the filter actually narrowed
        // the list.
        assertTrue(aries.size() < homePage(0, null).size());
        assertTrue(text(row(home, 0), R.id.mInfoText).endsWith("白羊座"));
    }

    @Test
    public void swipingACardRightWatchesItsUserAndAMembersReasonReachesTheServer() throws Exception {
        // Each new user is put on the recommend list with a reason before sign-in, so both cards
        // are present when the screen opens.
        for (int i = 0; i < 2; i++) call(api().doRecommend(newUser("女", "推荐" + i, "1995-09-09").getId(), "爱笑"));
        signedIn();
        final RecommendActivity recommend = (RecommendActivity) open(() -> home.getView().findViewById(R.id.mRecommendLayout).performClick());
        final SwipeFlingView cards = recommend.findViewById(R.id.mFlingView);
        // Waits for two cards and a shown top card before reading them.
        until(() -> cards.getAdapter().getCount() >= 2 && cards.getSelectedView() != null);
        // Items 0 and 1 are the top card and the card beneath it.
        User top = (User) cards.getAdapter().getItem(0), next = (User) cards.getAdapter().getItem(1);
        assertEquals(top.getNick(), text(cards.getSelectedView(), R.id.mNickText));

        // A positive dx drags right; e.g. a 1000-pixel-wide view moves the finger 600 pixels.
        drag(cards, cards.getWidth() * 0.6f);
        until(() -> cards.getSelectedView() != null);
        // After the swipe the next card becomes the selected view.
        assertEquals(next.getNick(), text(cards.getSelectedView(), R.id.mNickText));
        until(() -> watchedByMe().contains(top.getId()));
        // Only the swiped card is watched; the card underneath is not.
        assertFalse(watchedByMe().contains(next.getId()));

        // A paid member writes the reason, confirms, and the server holds it.
        UserSession.memberLevel = 1;
        // The apply button opens the reason editor as a separate activity.
        Activity editor = open(() -> recommend.findViewById(R.id.mApplyButton).performClick());
        ((EditText) editor.findViewById(R.id.mContentInput)).setText("爱好旅行");
        editor.findViewById(R.id.mCommitText).performClick();
        // Robolectric does not pass results between activities, so the request recorded for the
        // editor is fetched and its result code and intent are delivered back to the recommend
        // activity manually.
        ShadowActivity.IntentForResult request = shadowOf(recommend).getNextStartedActivityForResult();
        shadowOf(recommend).callOnActivityResult(request.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        // The apply step asks for confirmation before it is sent.
        confirm();
        until(() -> recommend.getString(R.string.toast_apply_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server copy of me, read by phone, now holds the typed reason.
        assertEquals("爱好旅行", call(api().getUser(me.getPhone())).getReason());
    }

    @Test
    public void profileVisitReachesTheirVisitorsAndBlockRemovesThemFromHome() throws Exception {
        signedIn();
        final User other = users().get(0);
        // Tapping the row body opens the other user's profile.
        final Activity profile = open(() -> row(home, 0).findViewById(R.id.mRootLayout).performClick());
        // Opening the profile records a visit, so me appears in the other user's visitor list.
        until(() -> ids(call(api().getVisitorList(0, other.getId()))).contains(me.getId()));
        assertEquals(other.getNick(), text(profile.getWindow().getDecorView(), R.id.mNickText));

        profile.findViewById(R.id.mMenuImage).performClick();
        idle();
        // The first entry of the menu dialog is the one used here to block the user; a
        // confirmation follows.
        dialog().getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        confirm();
        // A confirmed block closes the profile.
        until(profile::isFinishing);
        // The blocked user is gone from home and appears in me's blacklist on the server.
        assertFalse(ids(users()).contains(other.getId()));
        assertTrue(ids(call(api().getBlacklist(0, me.getId()))).contains(other.getId()));
    }

    /**
     * Depth-first search that returns the first NumberPicker under parent, or null if none; a
     * matching subtree is searched twice, once to test and once to return.
     */
    private static NumberPicker pickerWheel(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NumberPicker) return (NumberPicker) child;
            if (child instanceof ViewGroup && pickerWheel((ViewGroup) child) != null) return pickerWheel((ViewGroup) child);
        }
        return null;
    }

    /**
     * Clicks the first view whose text matches words; with no match found.get(0) throws, so a
     * missing label fails the test there.
     */
    private static void click(ViewGroup parent, String words) {
        ArrayList<View> found = new ArrayList<>();
        parent.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** A finger drags the top card sideways by dx and lets go. */
    private static void drag(View view, float dx) {
        // Coordinates are relative to the view, so the press starts at its center.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 4, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Lets the card's fling animation and any follow-up work run before returning.
        idle();
    }
}
