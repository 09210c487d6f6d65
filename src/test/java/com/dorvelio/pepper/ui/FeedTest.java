/*
 * Exercises the feed screens under Robolectric with helpers inherited from UiJobs. Each test
 * creates its users and feeds through the API, signs one user in, then opens the feed tab or a
 * screen started from it. It taps rows and views, then checks both the shown text and the server's
 * records with blocking api calls. Before each next(), clearStarts() is called so that next()
 * returns the screen the tap just opened rather than an earlier start. The last test pages past
 * the first page of each list after a failed request and checks that the retry brings in the
 * missing items.
 */
package com.dorvelio.pepper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvelio.pepper.App;
import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.ui.feed.FeedFragment;
import com.dorvelio.pepper.ui.feed.detail.FeedDetailActivity;
import com.dorvelio.pepper.ui.feed.list.FeedListActivity;
import com.dorvelio.pepper.ui.feed.publish.FeedPublishActivity;
import com.dorvelio.pepper.ui.feed.thumb.ThumbListActivity;
import com.dorvelio.pepper.ui.home.user.UserActivity;
import com.dorvelio.pepper.view.ViewPager;
import com.wanimal.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The feed tab, a feed's detail, publishing, the thumb and feed lists and the image viewer, signed in as new users. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeedTest extends UiJobs {
    /**
     * Set by openFeedTab or directly by a test, then read later for the author's id and nick.
     */
    private User author;
    private FeedFragment feedTab;
    private RecyclerView list;

    /** A new author's feed (with the likers' thumbs), then a new member of the other sex on the feed tab, where that feed comes first. */
    private Feed openFeedTab(String photos, User... likers) throws Exception {
        author = newUser("女", "广州");
        call(api.publishFeed(author.getId(), photos, "海边的日落", 0));
        // Each liker thumbs the author's newest feed, found by asking for a one-item list, which
        // is the feed just published.
        for (User liker : likers) call(api.doThumb(liker.getId(), call(api.getFeedListWithSize(0, 0, author.getId(), 1)).get(0).getId(), 0));
        // The viewer is made after the feed and thumbs, so the feed already exists when the tab
        // first loads.
        signIn(newUser("男", "深圳"));
        feedTab = tab(FeedFragment.Companion.createFragment());
        // The list lives in the tab's first child fragment, not in the tab itself.
        list = feedTab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.mList);
        waitFor(() -> rows(list) > 0);
        assertEquals("海边的日落", text(row(list, 0), R.id.mContentText));
        return (Feed) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
    }

    @Test
    public void feedTabThumbsAndUnthumbsWatchesTheAuthorAndReports() throws Exception {
        Feed feed = openFeedTab("");
        int me = UserSession.getUserId();
        tap(row(list, 0), R.id.mThumbLayout);
        // The row's thumb count changes only after the server answers; the server's count is
        // checked too.
        waitFor(() -> text(row(list, 0), R.id.mThumbText).equals("1"));
        assertEquals("1", text(row(list, 0), R.id.mThumbText));
        assertEquals(1, call(api.getFeedListWithSize(0, me, author.getId(), 10)).get(0).getThumbCount());
        // A second tap undoes the thumb, taking the count from 1 back to 0.
        tap(row(list, 0), R.id.mThumbLayout);
        waitFor(() -> text(row(list, 0), R.id.mThumbText).equals("0"));
        assertEquals("0", text(row(list, 0), R.id.mThumbText));
        assertEquals(0, call(api.getFeedListWithSize(0, me, author.getId(), 10)).get(0).getThumbCount());

        // Tapping the extra text watches the author; the label turns into text_watched and the
        // author heads the user's watch list.
        tap(row(list, 0), R.id.mExtraText);
        String watched = app.getString(R.string.text_watched);
        waitFor(() -> text(row(list, 0), R.id.mExtraText).equals(watched));
        assertEquals(watched, text(row(list, 0), R.id.mExtraText));
        assertEquals(author.getId(), call(api.getWatchListFromSelf(0, me)).get(0).getId());

        tap(row(list, 0), R.id.mMenuImage);
        choose(0);          // report
        choose(1);          // its reason
        confirm();
        String reported = app.getString(R.string.toast_report_success);
        waitFor(() -> reported.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(reported, ShadowToast.getTextOfLatestToast());
        // The newest stored report is the one just made; its reason is entry 1 of enum_report,
        // matching choose(1).
        List<Map<String, Object>> reports = stored("reports");
        Map<String, Object> report = reports.get(reports.size() - 1);
        assertEquals(feed.getId(), report.get("id"));
        assertEquals(me, report.get("reporter_id"));
        assertEquals(app.getResources().getStringArray(R.array.enum_report)[1], report.get("reason"));
    }

    @Test
    public void feedDetailSendsTwoCommentsButNoBlankOne() throws Exception {
        Feed feed = openFeedTab("");
        // Drops start intents left by earlier steps, so next() returns the detail screen.
        clearStarts();
        tap(row(list, 0), R.id.mCommentLayout);
        FeedDetailActivity detail = next();
        settle();
        // A comment of spaces only leaves the send button disabled.
        type(detail, R.id.mCommentInput, "   ");
        assertFalse(detail.findViewById(R.id.mSendText).isEnabled());
        for (String comment : new String[]{"真好看", "在哪里拍的？"}) {
            type(detail, R.id.mCommentInput, comment);
            assertTrue(detail.findViewById(R.id.mSendText).isEnabled());
            tap(detail.getWindow().getDecorView(), R.id.mSendText);
        }
        waitFor(() -> call(api.getCommentList(0, feed.getId())).size() == 2);
        // The server lists the first comment sent at index 0, while the screen's first child ends
        // with the second comment, so the screen shows the newest first.
        assertEquals("真好看", call(api.getCommentList(0, feed.getId())).get(0).getContent());
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.mCommentText));
        ViewGroup comments = detail.findViewById(R.id.mCommentContainer);
        assertEquals(2, comments.getChildCount());
        assertTrue(((TextView) comments.getChildAt(0)).getText().toString().endsWith("在哪里拍的？"));
    }

    @Test
    public void publishingWithoutAPhotoIsRefused() throws Exception {
        openFeedTab("");
        // Counts the user's own feeds before trying, so the assert at the end shows no feed was
        // added.
        int me = UserSession.getUserId(), before = call(api.getFeedListWithSize(0, me, me, 10)).size();
        tap(feedTab.getView(), R.id.mPublishLayout);
        pick(feedTab.getActivity(), photo("one.jpg").getPath());
        FeedPublishActivity publish = next();
        RecyclerView photos = publish.findViewById(R.id.mList);
        tap(row(photos, 0), R.id.mRemoveImage);
        // Removing the only photo takes the rows from two to one.
        assertEquals(1, rows(photos));         // the add cell is left
        tap(publish.getWindow().getDecorView(), R.id.mCommitText);
        assertEquals(app.getString(R.string.toast_empty_photo), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(before, call(api.getFeedListWithSize(0, me, me, 10)).size());
    }

    @Test
    public void publishedFeedReachesTheServerWithItsTwoPhotos() throws Exception {
        openFeedTab("");
        User me = UserSession.loadUser();
        tap(feedTab.getView(), R.id.mPublishLayout);
        pick(feedTab.getActivity(), photo("a.jpg").getPath(), photo("b.jpg").getPath());
        Activity activity = next();
        type(activity, R.id.mContentInput, "周末去爬山");
        tap(activity.getWindow().getDecorView(), R.id.mCommitText);
        // The uploads and the request run off the main thread; their answers come back through it.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The newest of the user's own feeds is first, so index 0 is the one just published.
        Feed published = call(api.getFeedListWithSize(0, me.getId(), me.getId(), 10)).get(0);
        assertEquals("周末去爬山", published.getContent());
        // The two image keys come back joined by commas, and each must sit under photos/<phone>/
        // and have been uploaded with some bytes.
        String[] images = published.getImages().split(",");
        assertEquals(2, images.length);
        for (String image : images) assertTrue(image, image.startsWith("photos/" + me.getPhone() + "/") && uploaded(image) > 0);
    }

    @Test
    public void thumbListShowsTheLikersAndAUsersFeedListHisFeeds() throws Exception {
        // The liker is created first so that openFeedTab can thumb the feed before the viewer
        // signs in.
        User liker = newUser("男", "北京");
        Feed feed = openFeedTab("", liker);
        clearStarts();
        tap(row(list, 0), R.id.mRootLayout);
        FeedDetailActivity detail = next();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mThumbContainer).getVisibility());
        clearStarts();
        tap(detail.getWindow().getDecorView(), R.id.mThumbContainer);
        ThumbListActivity thumbs = next();
        RecyclerView likers = thumbs.findViewById(R.id.mList);
        waitFor(() -> rows(likers) == 1);
        assertEquals(liker.getNick(), text(row(likers, 0), R.id.mNickText));
        assertEquals(1, call(api.getThumbList(0, feed.getId())).size());

        call(api.publishFeed(author.getId(), "", "第二条", 0));
        // The author's profile is started directly from the detail screen with the author's id.
        UserActivity.Companion.start(detail, false, author.getId());
        UserActivity profile = next();
        // Tapping before the layout has a click listener would do nothing, so the test waits for
        // it.
        waitFor(() -> profile.findViewById(R.id.mViewMoreFeedLayout).hasOnClickListeners());
        clearStarts();
        tap(profile.getWindow().getDecorView(), R.id.mViewMoreFeedLayout);
        FeedListActivity feeds = next();
        RecyclerView authorFeeds = feeds.findViewById(R.id.mList);
        // Both of the author's feeds are listed newest first, so "第二条", published later, comes
        // before "海边的日落".
        waitFor(() -> rows(authorFeeds) == 2);
        assertEquals("第二条", text(row(authorFeeds, 0), R.id.mContentText));
        assertEquals("海边的日落", text(row(authorFeeds, 1), R.id.mContentText));
        assertEquals(2, call(api.getFeedListWithSize(0, 0, author.getId(), 10)).size());
    }

    @Test
    public void imageViewerPagesTheFeedsTwoImages() throws Exception {
        // The two image paths are comma-joined, the same form the server returns for published
        // feeds.
        openFeedTab("photos/a.jpg,photos/b.jpg");
        clearStarts();
        tap(row(list, 0), R.id.mRootLayout);
        FeedDetailActivity detail = next();
        clearStarts();
        tap(detail.findViewById(R.id.mFeedView), ResourceIds.ViewIds.mImage0);
        ImageExplorerActivity viewer = next();
        ViewPager pager = viewer.findViewById(R.id.mPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The title is the page position plus one over the count: "1/2" on page 0, "2/2" after
        // moving to page 1.
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.mTitleText));
        pager.setCurrentItem(1, false);
        idle();
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.mTitleText));
    }

    @Test
    public void aFailedPageComesInOnRetryInTheFeedTabFeedListThumbListAndComments() throws Exception {
        // Twenty-five feeds, twenty-one thumbs and twenty-one comments give every list exactly one
        // page plus some more.
        author = newUser("女", "广州");
        for (int k = 1; k <= 25; k++) call(api.publishFeed(author.getId(), "", "第" + k + "条", 0));
        // A one-item list gives the newest feed, "第25条", which is also the first row of the tab
        // and the feed later opened in detail.
        int feedId = call(api.getFeedListWithSize(0, 0, author.getId(), 1)).get(0).getId();
        for (int k = 0; k < 21; k++) call(api.doThumb(newUser("男", "北京").getId(), feedId, 0));
        for (int k = 0; k < 21; k++) call(api.doComment(author.getId(), feedId, "评论" + k));
        signIn(newUser("男", "深圳"));
        feedTab = tab(FeedFragment.Companion.createFragment());
        list = feedTab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.mList);
        waitFor(() -> rows(list) == 20);
        assertEquals("第25条", text(row(list, 0), R.id.mContentText));
        // The tab's first page shows the twenty newest feeds, so after the retry index 20 holds
        // the 21st newest: 25 − 20 gives "第5条".
        assertEquals("第5条", ((Feed) failThenRetry(list, "api/dynamic", 20).get(20)).getContent());

        FeedListActivity.Companion.start(feedTab.getActivity(), author.getId(), author.getNick());
        RecyclerView feeds = ((FeedListActivity) next()).findViewById(R.id.mList);
        waitFor(() -> rows(feeds) == 10);
        // This list pages by ten, so index 10 after the retry is 25 − 10, "第15条".
        assertEquals("第15条", ((Feed) failThenRetry(feeds, "api/dynamic", 10).get(10)).getContent());

        ThumbListActivity.Companion.start(feedTab.getActivity(), feedId);
        RecyclerView likers = ((ThumbListActivity) next()).findViewById(R.id.mList);
        waitFor(() -> rows(likers) == 20);
        // Twenty likers fit on the first page; the retry brings in the 21st.
        assertEquals(21, failThenRetry(likers, "api/like", 20).size());

        FeedDetailActivity.Companion.start(feedTab.getActivity(), (Feed) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0), false);
        FeedDetailActivity detail = next();
        ViewGroup comments = detail.findViewById(R.id.mCommentContainer);
        waitFor(() -> comments.getChildCount() == 20);
        // The next "api/commit" request fails, so the first tap adds no comment; after settle, the
        // second tap loads the 21st comment.
        server.failNext("api/commit");
        tap(detail.getWindow().getDecorView(), R.id.mMoreCommentText);
        settle();
        tap(detail.getWindow().getDecorView(), R.id.mMoreCommentText);
        waitFor(() -> comments.getChildCount() > 20);
        assertEquals(21, comments.getChildCount());
    }
}
