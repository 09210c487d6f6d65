/*
 * Shows one tab of feeds for the mode given in the arguments. loadData builds the FeedAdapter,
 * wires the list, load-more and pull-to-refresh, and asks FeedPresenter for page 0. In mode 0, for
 * non-guests, it also asks for the banners. The presenter answers through showFeeds, showBanners,
 * onError and onReportSuccess. Every request reads page, mode and isGuest. Row buttons pass guest
 * and image checks before they reach the presenter or open FeedDetailActivity. EventBus events
 * then change the rows already shown: thumbs, comments and watches flip fields on the Feed objects
 * and redraw those rows, while block and delete events remove rows.
 */
package com.dorvelio.pepper.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dorvelio.pepper.base.BaseFragment;
import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.DeleteFeedEvent;
import com.dorvelio.pepper.event.CommentEvent;
import com.dorvelio.pepper.event.BlockEvent;
import com.dorvelio.pepper.event.ThumbEvent;
import com.dorvelio.pepper.event.FeedPublishedEvent;
import com.dorvelio.pepper.event.WatchEvent;
import com.dorvelio.pepper.internal.MemberPermissionDialog;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.Banner;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.ui.feed.detail.FeedDetailActivity;
import com.dorvelio.pepper.view.BannerView;
import com.dorvelio.pepper.view.CustomLoadMoreView;
import com.dorvelio.pepper.view.SwipeRefreshLayout;
import com.wanimal.travel.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Feed list screen. The mode comes from the "mode" argument. The guest flag is read once per
 * instance. Row taps go through the OnFeedActionListener callbacks, and EventBus events patch rows
 * in place.
 */
public final class FeedPageFragment extends BaseFragment
        implements FeedContract.FeedPageView, FeedAdapter.OnFeedActionListener {

    /**
     * Holds the factory the way a Kotlin companion would; the static Companion field and
     * createFragment both reach it.
     */
    public static final class Companion {

        private Companion() {
        }

        public final FeedPageFragment
        newInstance(int mode) {
            // The key "mode" must match the key loadData reads. A missing bundle or key falls back
            // to mode 0.
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            FeedPageFragment fragment = new FeedPageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * A Java-facing shortcut to Companion.newInstance.
     */
    public static FeedPageFragment createFragment(int mode) {
        return Companion.newInstance(mode);
    }

    /**
     * Made in loadData, not at construction, so it is null until then. An event that arrives
     * earlier throws inside its handler's try and is dropped.
     */
    private FeedAdapter adapter;
    /**
     * Set only for mode 0 without a guest. Otherwise it stays null, and no banners are ever
     * requested for it.
     */
    private BannerView header;
    private HashMap viewCache;
    /**
     * Read from the arguments in loadData. It is handed to FeedAdapter and sent with every
     * loadFeeds call, and only mode 0 gets banners.
     */
    private int mode;
    /**
     * Zero-based page index. Page 0 replaces the list in showFeeds; any other page appends to it.
     */
    private int page;
    /**
     * Evaluated once, when the field is initialised. A later change in isVideoDisabled() is not
     * seen by this instance.
     */
    private boolean isGuest = MemberPermissionDialog.INSTANCE.isVideoDisabled();

    public FeedPageFragment() {
        super(true);
    }

    /**
     * reason is the text picked in showReportOptions. The feed at position is read only when
     * confirm is tapped, so its id comes from the list as it is at that moment.
     */
    private final void confirmReport(final String reason, final int position) {
        // Without a context, as when the fragment is detached, no dialog is shown and nothing is
        // reported.
        Context context = getContext();
        if (context != null) {
            // Only the positive button has a callback; cancel just closes the dialog.
            new MaterialDialog.Builder(context).content(R.string.dialog_report_feed).positiveText(R.string.dialog_confirm).negativeText(R.string.dialog_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {

                @Override
                public final void onClick(MaterialDialog dialog, DialogAction action) {
                    // With no presenter attached, confirming does nothing.
                    FeedPresenter feedPresenter = (FeedPresenter) FeedPageFragment.this.getPresenter();
                    if (feedPresenter != null) {
                        feedPresenter.reportFeed(FeedPageFragment.this.adapter.getData().get(position).getId(), reason);
                    }
                }
            }).show();
        }
    }

    /**
     * Nothing is removed here. The row goes only when onDeleteEvent sees a DeleteFeedEvent with
     * its id.
     */
    private final void showDeleteDialog(final int position) {
        Context context = getContext();
        if (context != null) {
            new MaterialDialog.Builder(context).content(R.string.dialog_delete_content_feed).positiveText(R.string.dialog_confirm).negativeText(R.string.dialog_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {

                @Override
                public final void onClick(MaterialDialog dialog, DialogAction action) {
                    FeedPresenter feedPresenter = (FeedPresenter) FeedPageFragment.this.getPresenter();
                    if (feedPresenter != null) {
                        feedPresenter.deleteFeed(FeedPageFragment.this.adapter.getData().get(position).getId());
                    }
                }
            }).show();
        }
    }

    /**
     * Reached only from onMenuClick, for a feed that belongs to another user.
     */
    private final void showReportOptions(final int position) {
        Context context = getContext();
        if (context != null) {
            // The selected row's text is sent as the report reason, not its index.
            new MaterialDialog.Builder(context).items(R.array.enum_report).itemsCallback(new MaterialDialog.ListCallback() {

                @Override
                public final void onSelection(MaterialDialog dialog, View view, int which, CharSequence charSequence) {
                    // This leads to a second, confirming dialog; nothing is sent until that dialog
                    // is confirmed.
                    FeedPageFragment.this.confirmReport(charSequence.toString(), position);
                }
            }).show();
        }
    }

    /**
     * Guests only get the sign-in prompt. A true cantSeeImage routes to the permission check instead of the
     * action. Otherwise the current thumbed state is sent; the local toggle happens in
     * onThumbEvent.
     */
    @Override
    public void onThumbClick(int position, boolean cantSeeImage) {
        // The guest check comes first, so a guest never sees the image permission prompt.
        if (isGuest) {
            showSignAlert(true);
        } else if (cantSeeImage) {
            // checkPrivatePermission decides what the user sees. This branch makes no presenter
            // call.
            MemberPermissionDialog.INSTANCE.checkPrivatePermission(getContext());
        } else {
            FeedPresenter feedPresenter = (FeedPresenter) getPresenter();
            if (feedPresenter != null) {
                int id = adapter.getData().get(position).getId();
                feedPresenter.thumbFeed(id, adapter.getData().get(position).getThumbed());
            }
        }
    }

    /**
     * Load-more is failed and the spinner stopped even when the message is null and no toast is
     * shown, so the list never stays in a loading state.
     */
    @Override
    public void onError(Throwable error) {
        String message = error.getMessage();
        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // A failed load-more gives its page back, so that a retry asks for the same page again (a
        // failed thumb, watch or report leaves it).
        if (page > 0 && adapter.getLoadMoreView().getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) page--;
        adapter.loadMoreFail();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(com.dorvelio.pepper.ResourceIds.ViewIds.mRefresh);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * An empty page ends load-more, so no further pages are requested until a refresh. For
     * example, page 0 with no items clears the list and ends paging at once.
     */
    @Override
    public void showFeeds(List<Feed> feeds) {
        if (this.page == 0) {
            adapter.setNewData(feeds);
        } else {
            adapter.addData(feeds);
        }
        // The emptiness check uses this response only, not the total list size.
        if (feeds.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            // Each non-empty page re-arms load-more, so reaching the end again asks for page + 1.
            adapter.loadMoreComplete();
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(com.dorvelio.pepper.ResourceIds.ViewIds.mRefresh);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter comes from createFeedPresenter and is cast back to FeedPresenter wherever
        // it is used.
        return createFeedPresenter();
    }

    @Override
    protected void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("mode", 0);
        } else {
            mode = 0;
        }
        // The adapter must exist before the recycler and listeners below are wired to it.
        adapter = new FeedAdapter(mode, R.layout.item_feed);
        RecyclerView recyclerView = (RecyclerView) findView(com.dorvelio.pepper.ResourceIds.ViewIds.mList);
        // With no item animator, notifyItemChanged from the event handlers redraws rows without a
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // onError reads this view's load-more status to tell a failed load-more from other
        // failures.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The empty layout shows while the adapter holds no rows.
        adapter.setEmptyView(R.layout.view_empty, (RecyclerView) findView(com.dorvelio.pepper.ResourceIds.ViewIds.mList));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public final void onLoadMoreRequested() {
                // The page is raised before the request, so the first load-more asks for page 1
                // after page 0.
                page = page + 1;
                FeedPresenter feedPresenter = (FeedPresenter) FeedPageFragment.this.getPresenter();
                if (feedPresenter != null) {
                    feedPresenter.loadFeeds(FeedPageFragment.this.page, FeedPageFragment.this.mode);
                }
            }
        }, (RecyclerView) findView(com.dorvelio.pepper.ResourceIds.ViewIds.mList));
        // The header only exists for mode 0 and non-guests. showBanners uses it, so banners are
        // only loaded under this same condition (see the refresh callback, the initial load and
        // onReload).
        if (mode == 0 && !isGuest) {
            // Made once here. showBanners attaches it as a header only when there are banners to
            // show.
            header = new BannerView(getContext());
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(com.dorvelio.pepper.ResourceIds.ViewIds.mRefresh);
        // The spinner is turned on before the first load; showFeeds or onError turns it off.
        swipeRefreshLayout.setRefreshing(true);

        // 下拉刷新：游客只弹登录提示，否则从第一页重新加载
        final class RefreshCallback extends Lambda implements Function0 {

            RefreshCallback() {
                // 0 is the arity that Kotlin's Lambda records for a Function0.
                super(0);
            }

            @Override
            public Object invoke() {
                refresh();
                return Unit.INSTANCE;
            }

            public final void refresh() {
                // No request is made for guests, so the spinner has to be stopped here or nothing
                // would clear it.
                if (FeedPageFragment.this.isGuest) {
                    FeedPageFragment.this.showSignAlert(true);
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) FeedPageFragment.this.findView(com.dorvelio.pepper.ResourceIds.ViewIds.mRefresh);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Resetting to page 0 makes showFeeds replace the list instead of appending to
                    // it.
                    FeedPageFragment.this.page = 0;
                    FeedPresenter feedPresenter = (FeedPresenter) FeedPageFragment.this.getPresenter();
                    if (feedPresenter != null) {
                        feedPresenter.loadFeeds(FeedPageFragment.this.page, FeedPageFragment.this.mode);
                    }
                    // Same condition as header creation in loadData, which keeps showBanners from
                    // running without a header.
                    if (FeedPageFragment.this.mode == 0 && !FeedPageFragment.this.isGuest) {
                        FeedPresenter feedPresenter2 = (FeedPresenter) FeedPageFragment.this.getPresenter();
                        if (feedPresenter2 != null) {
                            feedPresenter2.loadBanners();
                        }
                    }
                }
            }
        }
        ((SwipeRefreshLayout) findView(com.dorvelio.pepper.ResourceIds.ViewIds.mRefresh)).setOnRefreshListener(new RefreshListener(new RefreshCallback()));
        // Initial load uses the current page, which is 0 for a new instance.
        FeedPresenter feedPresenter = (FeedPresenter) getPresenter();
        if (feedPresenter != null) {
            feedPresenter.loadFeeds(page, mode);
        }
        // Banners are requested right after the feeds, under the same mode and guest check that
        // created the header.
        if (mode == 0 && !isGuest) {
            FeedPresenter feedPresenter2 = (FeedPresenter) getPresenter();
            if (feedPresenter2 != null) {
                feedPresenter2.loadBanners();
            }
        }
    }

    /**
     * Reloads with the current page. onPublishEvent sets it to 0 first, so a publish brings back
     * the first page.
     */
    @Override
    protected void onReload() {
        // BaseFragment's own reload step runs before the spinner starts and the requests go out.
        super.onReload();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(com.dorvelio.pepper.ResourceIds.ViewIds.mRefresh);
        // The spinner is started here because a reload does not come from a pull gesture.
        swipeRefreshLayout.setRefreshing(true);
        FeedPresenter feedPresenter = (FeedPresenter) getPresenter();
        if (feedPresenter != null) {
            feedPresenter.loadFeeds(page, mode);
        }
        if (mode == 0 && !isGuest) {
            FeedPresenter feedPresenter2 = (FeedPresenter) getPresenter();
            if (feedPresenter2 != null) {
                feedPresenter2.loadBanners();
            }
        }
    }

    /**
     * Views are cached by id. When getView() yields null, nothing is cached and null is returned.
     */
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            // Created lazily, so findView works even before loadData has run.
            viewCache = new HashMap();
        }
        // The key is boxed explicitly, like the put below, so lookups and stores use equal Integer
        // keys.
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            // A null result is stored too, but the null check above makes the next call look
            // again.
            view = root.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Callers after this point look views up again instead of getting cached ones.
        if (viewCache != null) {
            // viewCache is null until the first findView call, and then there is nothing to clear.
            viewCache.clear();
        }
    }

    protected FeedPresenter createFeedPresenter() {
        // The class is final, so this is reached only through createPresenter.
        return new FeedPresenter();
    }

    /**
     * Same gating as onThumbClick. Opens the detail screen with true here; onRootClick passes
     * false.
     */
    @Override
    public void onCommentClick(int position, boolean cantSeeImage) {
        if (isGuest) {
            showSignAlert(true);
        } else if (cantSeeImage) {
            MemberPermissionDialog.INSTANCE.checkPrivatePermission(getContext());
        } else {
            Context context = getContext();
            // The whole Feed is passed, including any thumb, comment and watch changes the event
            // handlers have already made to it.
            FeedDetailActivity.Companion.start(context, adapter.getData().get(position), true);
        }
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // No banners removes every header view, not only the banner. Row positions in the event
        // handlers then drop their header offset.
        if (banners.isEmpty()) {
            adapter.removeAllHeaderView();
            return;
        }
        // A reload keeps the header already in place; adding it twice would throw.
        if (header.getParent() == null) adapter.addHeaderView(header);
        FragmentManager fragmentManager = getChildFragmentManager();
        // getChildFragmentManager is this fragment's own manager, so anything BannerView adds
        // through it belongs to this fragment rather than to the activity.
        header.setBanners(fragmentManager, banners);
    }

    /**
     * Guests and a true cantSeeImage are handled as in onThumbClick. Otherwise a one-item menu is shown:
     * delete for the user's own feed, report for anyone else's.
     */
    @Override
    public void onMenuClick(final int position, boolean cantSeeImage) {
        if (isGuest) {
            showSignAlert(true);
        } else if (cantSeeImage) {
            MemberPermissionDialog.INSTANCE.checkPrivatePermission(getContext());
        } else {
            // Ownership is decided by comparing the feed's user id with the session user id.
            final boolean isOwn = adapter.getData().get(position).getUserId() == UserSession.INSTANCE.getUserId();
            Context context = getContext();
            if (context != null) {
                // isOwn is captured as final, so the callback acts on the same choice the menu
                // showed.
                new MaterialDialog.Builder(context).items(new CharSequence[]{getString(isOwn ? R.string.dialog_delete : R.string.dialog_report)}).itemsCallback(new MaterialDialog.ListCallback() {

                    @Override
                    public final void onSelection(MaterialDialog dialog, View view, int which, CharSequence charSequence) {
                        // which is not checked, because the menu has a single entry.
                        if (isOwn) {
                            // This leads to a confirm dialog; deleteFeed is sent only after
                            // confirming.
                            FeedPageFragment.this.showDeleteDialog(position);
                        } else {
                            // This leads to the reason list and then a confirm dialog before
                            // reportFeed is sent.
                            FeedPageFragment.this.showReportOptions(position);
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * No cantSeeImage flag here, so non-guests always reach watchFeed. It is sent with the current watched
     * state; onWatchEvent flips it locally.
     */
    @Override
    public void onExtraClick(int position) {
        if (isGuest) {
            showSignAlert(true);
        } else {
            FeedPresenter feedPresenter = (FeedPresenter) getPresenter();
            if (feedPresenter != null) {
                int userId = adapter.getData().get(position).getUserId();
                // watchFeed gets the author's user id, not the feed id, so the result applies to
                // the user rather than to a single feed.
                feedPresenter.watchFeed(userId, adapter.getData().get(position).getUserWatched());
            }
        }
    }

    @Override
    public void onReportSuccess() {
        // Shows the report-success toast.
        Toast.makeText(getActivity(), R.string.toast_report_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRootClick(int position, boolean cantSeeImage) {
        if (isGuest) {
            showSignAlert(true);
        } else if (cantSeeImage) {
            MemberPermissionDialog.INSTANCE.checkPrivatePermission(getContext());
        } else {
            Context context = getContext();
            FeedDetailActivity.Companion.start(context, adapter.getData().get(position), false);
        }
    }

    /**
     * Removes every feed by the blocked user. Any exception is swallowed, leaving the list as it
     * stood when the exception occurred.
     */
    @Subscribe
    public final void onBlockEvent(BlockEvent blockEvent) {
        try {
            // Example: with the blocked user's rows at 1 and 3, removing 3 first leaves row 1
            // where it was.
            List<Feed> data = adapter.getData();
            // 倒序删除，删除后前面的下标不受影响
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getUserId() == blockEvent.getUserId()) {
                    adapter.remove(i);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Adds one to the comment count of each feed with the event's feed id. The scan does not stop
     * at the first match.
     */
    @Subscribe
    public final void onCommentEvent(CommentEvent commentEvent) {
        try {
            int i = 0;
            for (Feed feed : adapter.getData()) {
                if (feed.getId() == commentEvent.getFeedId()) {
                    feed.setCommentCount(feed.getCommentCount() + 1);
                    // Adapter positions count header views. For example, with the banner header
                    // (count 1), data index 2 is redrawn at position 3.
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                }
                i++;
            }
        } catch (Exception unused) {
        }
    }

    @Subscribe
    public final void onDeleteEvent(DeleteFeedEvent deleteFeedEvent) {
        try {
            // Matches by feed id; any exception is swallowed.
            int i = 0;
            for (Feed feed : adapter.getData()) {
                if (feed.getId() == deleteFeedEvent.getFeedId()) {
                    // remove is given the data index with no header offset, unlike the
                    // notifyItemChanged calls in the other handlers.
                    adapter.remove(i);
                }
                i++;
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The page is reset before reloading so the first page replaces the list. Without a view, the
     * reload is deferred through setNeedsReload, as it is for a page not shown or not loaded yet.
     */
    @Subscribe
    public final void onPublishEvent(FeedPublishedEvent publishEvent) {
        page = 0;
        // isReady comes from BaseFragment; DatePageFragment uses isVisible for the same choice.
        if (isReady()) {
            onReload();
        } else {
            setNeedsReload(true);
        }
    }

    /**
     * Flips thumbed and moves the count with it. For example, count 5 and not thumbed becomes
     * thumbed with count 6; tapping again gives 5.
     */
    @Subscribe
    public final void onThumbEvent(ThumbEvent thumbEvent) {
        // An exception ends the scan, and rows changed before it keep their new state.
        try {
            int i = 0;
            for (Feed feed : adapter.getData()) {
                // Every row with this feed id flips, so a feed shown twice flips in both rows.
                if (feed.getId() == thumbEvent.getFeedId()) {
                    feed.setThumbed(!feed.getThumbed());
                    if (feed.getThumbed()) {
                        feed.setThumbCount(feed.getThumbCount() + 1);
                    } else {
                        feed.setThumbCount(feed.getThumbCount() - 1);
                    }
                    // Each redraw adds the header count to the data index, as onCommentEvent does.
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                }
                i++;
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Matches by user id, so every feed by that user flips its watched state, not just the tapped
     * one.
     */
    @Subscribe
    public final void onWatchEvent(WatchEvent watchEvent) {
        // An exception ends the scan, and rows already flipped stay flipped.
        try {
            int i = 0;
            for (Feed feed : adapter.getData()) {
                // Each matching row flips from its own state, so rows with different states stay
                // different after the event.
                if (feed.getUserId() == watchEvent.getUserId()) {
                    feed.setUserWatched(!feed.getUserWatched());
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                }
                i++;
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is emptied after super.onDestroyView() so later findView calls do a fresh lookup.
        super.onDestroyView();
        clearViewCache();
    }
}
