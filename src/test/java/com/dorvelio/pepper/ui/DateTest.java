/*
 * Robolectric end-to-end tests of the date features, each run as freshly created users against the
 * server behind UiJobs' api. UiJobs helpers (signIn, newUser, tab, tap, next, waitFor, call) drive
 * the screens and poll until asynchronous loads land. Server state is seeded and checked through
 * api calls, so each assertion compares the screen with what the server stored. dateTab is built
 * once by page and then reused, so filter and paging steps all act on the same tab.
 */
package com.dorvelio.pepper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dorvelio.pepper.App;
import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.ui.date.DateFilterActivity;
import com.dorvelio.pepper.ui.date.DateFragment;
import com.dorvelio.pepper.ui.date.detail.DateDetailActivity;
import com.dorvelio.pepper.ui.date.list.DateListActivity;
import com.dorvelio.pepper.ui.date.list.DateListFragment;
import com.dorvelio.pepper.ui.date.publish.DatePublishActivity;
import com.dorvelio.pepper.ui.home.user.UserActivity;
import com.dorvelio.pepper.ui.mine.MineFragment;
import com.wanimal.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The date tab and its filter, a date's detail, publishing a date, the date lists and the text editor, signed in as new users. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DateTest extends UiJobs {
    /**
     * Null until page or a test creates it; page reuses it on later calls.
     */
    private DateFragment dateTab;

    /** The date tab's list of the mode (6 travel, 7 meals, ...), once it has loaded. */
    private RecyclerView page(int mode) throws Exception {
        if (dateTab == null) dateTab = tab(DateFragment.Companion.newInstance());
        // mode - 6 indexes the four layouts, so mode 9 taps index 3, mSingLayout; a mode outside 6
        // to 9 throws ArrayIndexOutOfBoundsException.
        tap(dateTab.getView(), new int[]{R.id.mTravelLayout, R.id.mMealLayout, R.id.mBarLayout, R.id.mSingLayout}[mode - 6]);
        // Child pages are matched by their mode argument rather than by position, and a page is
        // returned only once its list shows at least one row.
        for (Fragment page : dateTab.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("mode") == mode) {
                RecyclerView list = page.getView().findViewById(R.id.mList);
                waitFor(() -> rows(list) > 0);
                return list;
            }
        }
        // Reached when no child fragment carries that mode.
        throw new AssertionError("no page " + mode);
    }

    @SuppressWarnings("unchecked")
    private static List<DateItem> dates(RecyclerView list) {
        // BaseQuickAdapter's getData gives the adapter's own list, so later loads change what a
        // saved result holds.
        return (List<DateItem>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static boolean ended(RecyclerView list) {
        // STATUS_END means the adapter was told there are no more pages, so waiting for it ensures
        // the current filter's last page has arrived.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreView().getLoadMoreStatus() == LoadMoreView.STATUS_END;
    }

    private void filterByLocation() throws Exception {
        // clearStarts comes first so that next() returns the filter screen and not an earlier
        // start; the same taps narrow to the user's city the first time and lift the filter the
        // second.
        clearStarts();
        tap(dateTab.getView(), R.id.mFilterImage);
        DateFilterActivity filter = next();
        tap(filter.getWindow().getDecorView(), R.id.mLocationLayout);
        tap(filter.getWindow().getDecorView(), R.id.mCommitButton);
        assertTrue(filter.isFinishing());
    }

    /** The list of a date list screen's page. */
    private static RecyclerView list(DateListActivity screen, int page) {
        // Only DateListFragment pages count, so other fragments in the manager do not shift the
        // index; in these tests page 0 is the user's own list and page 1 the attended list.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof DateListFragment) pages.add(f);
        return pages.get(page).getView().findViewById(R.id.mList);
    }

    private String benefit() {
        // Reads the description text of the dialog now shown, the member benefit dialog in these
        // tests.
        return text(dialog().getWindow().getDecorView(), ResourceIds.ViewIds.mDescriptionText);
    }

    @Test
    public void locationFilterNarrowsTheDatesAndLiftsAgain() throws Exception {
        signIn(newUser("男", "广州"));
        RecyclerView meals = page(7);
        // each filter waits until its last page is in, so that no page of the one before comes in after it
        waitFor(() -> ended(meals));
        // all is the unfiltered meal count, taken after every page is in.
        int all = rows(meals);
        filterByLocation();
        // Both conditions are needed, since a lower row count alone could be seen partway through
        // the reload, before the filtered paging has ended.
        waitFor(() -> rows(meals) < all && ended(meals));
        assertTrue(rows(meals) > 0 && rows(meals) < all);
        for (DateItem date : dates(meals)) assertEquals("广州", date.getUserCity());
        // The shown rows must equal the server's own page-0 result for the same type, sex and
        // city.
        assertEquals(rows(meals), call(api.getDateList(0, "吃饭", "男", "广州", null, null)).size());
        filterByLocation();
        // The second toggle lifts the filter, so the count returns to all.
        waitFor(() -> rows(meals) == all && ended(meals));
        assertEquals(all, rows(meals));
    }

    /** A new owner's date, opened from the first row of the travel page by a new member of the other sex. */
    private DateDetailActivity openOthersDate(User owner) throws Exception {
        // Published before the viewer signs in, so it is the newest travel date and sits in row 0.
        call(api.publishDate(owner.getId(), "看海", "旅行", "2026-12-31 19:00:00", "青岛", ""));
        signIn(newUser("男", "青岛"));
        RecyclerView travel = page(6);
        assertEquals("看海", dates(travel).get(0).getTitle());
        clearStarts();
        tap(row(travel, 0), R.id.mRootLayout);
        DateDetailActivity detail = next();
        // The detail loads asynchronously; a matching title shows it has loaded.
        waitFor(() -> "看海".equals(text(detail.getWindow().getDecorView(), R.id.mTitleText)));
        return detail;
    }

    @Test
    public void freeMemberMeetsTheMemberDialogAndAPaidMembersAttendanceReachesTheOwner() throws Exception {
        User owner = newUser("女", "青岛");
        DateDetailActivity detail = openOthersDate(owner);
        tap(detail.getWindow().getDecorView(), R.id.mExtraImage);
        assertEquals(app.getString(R.string.member_benefit_date_attend), benefit());
        // For a free member the attend button only shows the benefit dialog and sends nothing, so
        // the owner's request list stays empty.
        assertTrue(call(api.getDateAttendList(0, owner.getId(), 1)).isEmpty());

        dialog().dismiss();
        // Only the client-side level changes; the server record of this user stays as it was.
        UserSession.memberLevel = 1;
        tap(detail.getWindow().getDecorView(), R.id.mExtraImage);
        assertEquals(app.getString(R.string.dialog_date_attend), dialog().getContentView().getText().toString());
        confirm();
        String applied = app.getString(R.string.toast_apply_success);
        // The attend button hides once the request completes, so the toast and the server list are
        // checked after that.
        waitFor(() -> detail.findViewById(R.id.mExtraImage).getVisibility() == View.GONE);
        assertEquals(applied, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.mExtraImage).getVisibility());
        List<DateItem> requests = call(api.getDateAttendList(0, owner.getId(), 1));
        assertEquals(1, requests.size());
        assertEquals(UserSession.getUserId(), requests.get(0).getUserId());
        assertEquals("看海", requests.get(0).getTitle());
    }

    @Test
    public void ownDateIsDeletedFromItsDetail() throws Exception {
        User me = signIn(newUser("女", "杭州"));
        int id = call(api.publishDate(me.getId(), "西湖散步", "旅行", "2026-12-31 19:00:00", "西湖", ""));
        MineFragment mine = tab(MineFragment.Companion.newInstance());
        clearStarts();
        tap(mine.getView(), R.id.mDateLayout);
        DateListActivity lists = next();
        RecyclerView own = list(lists, 0);
        waitFor(() -> rows(own) > 0);
        clearStarts();
        tap(row(own, 0), R.id.mDateItem);
        DateDetailActivity detail = next();
        // Waits for a click listener rather than for visibility, since a tap before the listener
        // is set does nothing.
        waitFor(() -> detail.findViewById(R.id.mExtraImage).hasOnClickListeners());
        tap(detail.getWindow().getDecorView(), R.id.mExtraImage);
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(app.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast());
        // After deletion the server lists no dates for this user.
        assertTrue(call(api.getDateList(0, 20, me.getId())).isEmpty());
    }

    @Test
    public void publishedDateIsStoredWithItsFieldsAndAFreeMembersSecondOfTheDayMeetsTheDialog() throws Exception {
        User me = signIn(newUser("男", "成都"));
        dateTab = tab(DateFragment.Companion.newInstance());
        clearStarts();
        tap(dateTab.getView(), R.id.mPublishLayout);
        DatePublishActivity publish = next();
        View screen = publish.getWindow().getDecorView();
        tap(screen, R.id.mPublishButton);
        // A publish with no title is refused with a toast before any field is filled.
        assertEquals(app.getString(R.string.toast_empty_date_title), ShadowToast.getTextOfLatestToast());

        edit(publish, R.id.mTitleLayout, "火锅约起");
        tap(screen, R.id.mTypeLayout);
        // wheel(1) picks the second entry of the shown picker, so the stored type and time must be
        // element 1 of the matching string arrays.
        wheel(1);
        tap(screen, R.id.mTimeLayout);
        wheel(1);
        edit(publish, R.id.mLocationLayout, "春熙路");
        edit(publish, R.id.mMemoLayout, "AA制");
        assertEquals("火锅约起", text(screen, R.id.mTitleText));
        tap(screen, R.id.mPublishButton);
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());
        DateItem stored = call(api.getDateList(0, 20, me.getId())).get(0);
        String[] types = app.getResources().getStringArray(R.array.enum_date_type), times = app.getResources().getStringArray(R.array.enum_date_time);
        // The fields are joined with | so that a single assertion shows every mismatch at once.
        assertEquals("火锅约起|" + types[1] + "|" + times[1] + "|春熙路|AA制",
                stored.getTitle() + "|" + stored.getType() + "|" + stored.getTime() + "|" + stored.getLocation() + "|" + stored.getMemo());

        clearStarts();
        tap(dateTab.getView(), R.id.mPublishLayout);
        // A free member's second publish on the same day shows the benefit dialog and starts no
        // screen.
        assertEquals(app.getString(R.string.member_benefit_date), benefit());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void textEditorRefusesTooShortATextAndReturnsTheText() throws Exception {
        signIn(newUser("男", "武汉"));
        Activity publish = Robolectric.buildActivity(DatePublishActivity.class).setup().get();
        TextEditorActivity editor = editor(publish, R.id.mTitleLayout);
        commit(editor, "约");
        // A one-character text is refused with the count error formatted with 2, and the editor
        // stays open.
        assertEquals(app.getString(R.string.data_count_error, 2), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        commit(editor, "看樱花");
        assertTrue(editor.isFinishing());
        // The accepted text comes back as the content extra with RESULT_OK and appears as the
        // publish screen's title.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("看樱花", shadowOf(editor).getResultIntent().getStringExtra("content"));
        assertEquals("看樱花", text(publish.getWindow().getDecorView(), R.id.mTitleText));
    }

    @Test
    public void dateListsShowMineAndAttendedAndAnotherUsersDates() throws Exception {
        User other = newUser("女", "南京");
        int othersDate = call(api.publishDate(other.getId(), "夫子庙", "旅行", "2026-12-31 19:00:00", "南京", ""));
        User me = signIn(newUser("男", "南京"));
        call(api.publishDate(me.getId(), "紫金山", "旅行", "2026-12-31 19:00:00", "南京", ""));
        // Attending the other user's date is what fills this user's attended list.
        call(api.doAttend(me.getId(), othersDate, 0));
        MineFragment mine = tab(MineFragment.Companion.newInstance());
        clearStarts();
        tap(mine.getView(), R.id.mDateLayout);
        DateListActivity lists = next();
        RecyclerView own = list(lists, 0), attended = list(lists, 1);
        // Switches to the attended tab before waiting on both lists.
        tap(lists.getWindow().getDecorView(), R.id.mOtherLayout);
        waitFor(() -> rows(own) > 0 && rows(attended) > 0);
        assertEquals("紫金山", dates(own).get(0).getTitle());
        assertEquals(1, rows(own));
        assertEquals("夫子庙", dates(attended).get(0).getTitle());
        assertEquals(1, rows(attended));

        // Started from lists so that next() picks up the profile; the other user's date list
        // opened from there hides the tab bar and shows only their one date.
        UserActivity.Companion.start(lists, false, other.getId());
        UserActivity profile = next();
        waitFor(() -> profile.findViewById(R.id.mViewMoreDateLayout).hasOnClickListeners());
        clearStarts();
        tap(profile.getWindow().getDecorView(), R.id.mViewMoreDateLayout);
        DateListActivity others = next();
        assertEquals(View.GONE, others.findViewById(R.id.mTab).getVisibility());
        RecyclerView list = list(others, 0);
        waitFor(() -> rows(list) > 0);
        assertEquals(1, rows(list));
        assertEquals("夫子庙", dates(list).get(0).getTitle());
        assertEquals(othersDate, dates(list).get(0).getId());
    }

    @Test
    public void failedLoadMoreOfTheDateTabAndOfOnesDateListRetriesTheSamePage() throws Exception {
        User woman = newUser("女", "成都");
        // 21 dates, one more than the 20 rows of a page, so the singing list needs a second page.
        for (int i = 0; i < 21; i++) call(api.publishDate(woman.getId(), "K歌" + i, "唱歌", "2026-12-31 19:00:00", "成都", ""));
        signIn(newUser("男", "成都"));
        RecyclerView sing = page(9);
        for (Fragment f : dateTab.getChildFragmentManager().getFragments()) {
            // Waits until every page has finished refreshing, so that no first-page reload lands
            // during the failing load-more.
            waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) f.getView().findViewById(R.id.mRefresh)).isRefreshing());
        }
        // Page 1 as the server returns it, to compare with what the retried load appends.
        List<DateItem> second = call(api.getDateList(1, "唱歌", "男", null, null, null));
        failThenRetry(sing, "api/date", 20);
        // After failThenRetry on api/date, the list must hold exactly 20 rows plus page 1, with
        // page 1's first date at index 20; retrying the wrong page would repeat or skip rows.
        assertEquals(20 + second.size(), rows(sing));
        assertEquals(second.get(0).getId(), dates(sing).get(20).getId());

        signIn(woman);
        MineFragment mine = tab(MineFragment.Companion.newInstance());
        clearStarts();
        tap(mine.getView(), R.id.mDateLayout);
        DateListActivity lists = next();
        RecyclerView own = list(lists, 0);
        waitFor(() -> rows(own) == 20);
        failThenRetry(own, "api/date", 20);
        assertEquals(21, rows(own));
        // Row 20 is K歌0, the first one published, so the own list runs newest first and its second
        // page holds only that one date.
        assertEquals("K歌0", dates(own).get(20).getTitle());
    }
}
