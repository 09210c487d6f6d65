/*
 * Shows one tab of dates. loadData reads the tab's mode, wires the RecyclerView, load-more footer
 * and pull-to-refresh, then asks DatePresenter for page 0. The presenter answers through showDates
 * or onError. Every request reads the page, mode and filter fields: load-more raises page, refresh
 * and filter or publish events set it to 0, and a failure lowers it. EventBus handlers remove the
 * rows of a blocked user or a deleted date. Item taps open DateDetailActivity unless
 * MemberPermissionDialog reports the feature disabled.
 */
package com.dorvelio.pepper.ui.date;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.base.BaseFragment;
import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.BlockEvent;
import com.dorvelio.pepper.event.DeleteDateEvent;
import com.dorvelio.pepper.event.DatePublishedEvent;
import com.dorvelio.pepper.internal.MemberPermissionDialog;
import com.dorvelio.pepper.model.DateFilter;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.ui.date.detail.DateDetailActivity;
import com.dorvelio.pepper.view.CustomLoadMoreView;
import com.dorvelio.pepper.view.SwipeRefreshLayout;
import com.wanimal.travel.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Populate DateFragment fragment with a list of dates.
 *
 * @see DateAdapter
 */
public final class DatePageFragment extends BaseFragment implements DateAdapter.OnDateActionListener, DateContract.DateView {

    /**
     * Created once per fragment, so the same adapter and its rows outlive a rebuilt view. loadData
     * attaches it to whichever RecyclerView exists at that time.
     */
    private final DateAdapter mAdapter = new DateAdapter(R.layout.item_date, false, false);
    /**
     * Zero-based page index. At 0 the next result replaces the list, and above 0 it is appended.
     */
    private int page = 0;
    /**
     * Mode 6 is both the default here and the default in DatePresenter. 7, 8 and 9 pick the other
     * tab strings.
     */
    private int mode = 6;
    /**
     * Sent with every request; only onFilterEvent replaces it.
     */
    private DateFilter filter = new DateFilter();

    public DatePageFragment() {
        super(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_date;
    }

    @Override
    public BasePresenter createPresenter() {
        return createDatePresenter();
    }

    @Override
    protected void loadData() {
        Bundle args = getArguments();
        // A missing argument bundle or key falls back to mode 6, the same as the field default.
        mode = args != null ? args.getInt("mode", 6) : 6;

        ((RecyclerView) findView(ResourceIds.ViewIds.mList)).setItemAnimator(null);
        ((RecyclerView) findView(ResourceIds.ViewIds.mList)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findView(ResourceIds.ViewIds.mList)).setAdapter(mAdapter);

        // Item taps come back to this fragment through onItemClick and onDeleteClick.
        mAdapter.setListener(this);
        // loadMoreEnd, loadMoreComplete and loadMoreFail all drive the footer set here.
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The empty layout shows while the adapter holds no rows.
        mAdapter.setEmptyView(R.layout.view_empty, (RecyclerView) findView(ResourceIds.ViewIds.mList));
        // The page is bumped before the request, so showDates sees page > 0 and appends instead of
        // replacing.
        mAdapter.setOnLoadMoreListener(() -> {
            page += 1;
            DatePresenter presenter = (DatePresenter) getPresenter();
            if (presenter != null) {
                presenter.loadDates(getContext(), page, mode, filter);
            }
        }, (RecyclerView) findView(ResourceIds.ViewIds.mList));

        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(true);
        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setOnRefreshListener(new DateRefreshListener(new LoadOnRefresh()));

        // The first request uses the current page, which is 0 on a fresh fragment.
        DatePresenter presenter = (DatePresenter) getPresenter();
        if (presenter != null) {
            presenter.loadDates(getContext(), page, mode, filter);
        }
    }

    /**
     * Reload keeps the current page. The filter and publish handlers set it to 0 first so the list
     * restarts.
     */
    @Override
    protected void onReload() {
        super.onReload();

        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(true);

        DatePresenter presenter = (DatePresenter) getPresenter();
        if (presenter != null) {
            presenter.loadDates(getContext(), page, mode, filter);
        }
    }

    @Override
    public void clearViewCache() {
        // viewCache stays null until the first findView call, and then there is nothing to clear.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A null message shows no toast, but the footer and the spinner are still reset below.
        String message = e.getMessage();
        if (message != null) {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.show();
        }

        // A failed load-more gives its page back, so the footer's retry asks for the same page.
        if (page > 0) {
            // This runs for any failure at page > 0, not only a failed load-more. Example: a
            // reload at page 2 that fails leaves page at 1.
            page -= 1;
        }
        // Both the load-more footer and the refresh spinner are reset, so neither is left spinning
        // after a failure.
        mAdapter.loadMoreFail();
        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(false);
    }

    @Override
    public void showDates(List<DateItem> dates) {
        if (page == 0) {

            // Page 0 replaces the whole data set, so a refresh drops stale items.
            mAdapter.setNewData(dates);
        } else {

            // Rows from a later page follow those already shown, so their positions do not move.
            mAdapter.addData(dates);
        }

        // An empty page ends paging, so the footer stops requesting more. A non-empty page allows
        // another load.
        if (dates.isEmpty()) {

            mAdapter.loadMoreEnd();
        } else {

            // loadMoreComplete lets the footer ask for the next page when the end of the list is
            // reached again.
            mAdapter.loadMoreComplete();
        }

        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(false);
    }

    /**
     * isVideoDisabled is read again on every tap, so a change takes effect without recreating the
     * fragment.
     */
    @Override
    public void onItemClick(int position) {

        // While this is disabled, the detail screen is not opened and the sign alert is shown
        // instead.
        if (MemberPermissionDialog.INSTANCE.isVideoDisabled()) {

            showSignAlert(true);
        } else {

            // No header is added to this adapter, so the click position is also the data index.
            DateItem item = mAdapter.getData().get(position);
            DateDetailActivity.Companion.start(getContext(), item.getId());
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // ignore click event
    }

    @Subscribe
    public void onBlockEvent(BlockEvent event) {
        try {
            // walk backwards so removing an item does not shift the ones still to check
            List<DateItem> data = mAdapter.getData();
            for (int index = data.size() - 1; index >= 0; index--) {
                // Every item posted by the blocked user is removed, not just the first.
                if (data.get(index).getUserId() == event.getUserId()) {
                    mAdapter.remove(index);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Subscribe
    public void onDeleteEvent(DeleteDateEvent event) {
        try {
            // Matches by date id. Any exception is swallowed, and the list stays as it was at that
            // moment.
            int index = 0;
            for (DateItem item : mAdapter.getData()) {
                if (item.getId() == event.getDateId()) {
                    mAdapter.remove(index);
                }
                index++;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The DateFilter object is itself the event, so every subscribed DatePageFragment takes the
     * new filter, whatever its mode.
     */
    @Subscribe
    public void onFilterEvent(DateFilter filter) {
        // A new filter restarts from page 0. A hidden fragment only flags itself for reload
        // instead of requesting now.
        this.filter = filter;
        this.page = 0;

        if (isVisible()) {
            onReload();
        } else {
            setNeedsReload(true);
        }
    }

    @Subscribe
    public void onPublishEvent(DatePublishedEvent event) {
        // A new publish restarts from page 0, with the same deferral when the fragment is not
        // visible.
        this.page = 0;

        if (isVisible()) {
            onReload();
        } else {
            setNeedsReload(true);
        }
    }

    protected DatePresenter createDatePresenter() {
        return new DatePresenter();
    }

    /**
     * A raw map from the boxed view id to its View. findView fills it lazily and onDestroyView
     * empties it.
     */
    private HashMap viewCache;

    /**
     * Lookups are cached by id. With no root view it returns null without caching.
     */
    @Override
    public View findView(int id) {
        // Created on first use, so findView works before any other setup.
        if (viewCache == null){
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null){
                return null;
            }
            // A null lookup is stored too. Because get then returns null again, the next call
            // searches once more.
            view = root.findViewById(id);
            // The id is boxed, so later get(id) calls autobox to an equal key and hit this entry.
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Pull-to-refresh action, shaped as a Kotlin Function0 so DateRefreshListener can call it.
     */
    final class LoadOnRefresh extends Lambda implements Function0 {

        LoadOnRefresh() {
            // 0 is the arity that Kotlin's Lambda records, matching Function0's empty parameter
            // list.
            super(0);
        }

        public void refreshPage() {

            // No request is made here, so the spinner started by the pull gesture must be stopped
            // by hand.
            if (MemberPermissionDialog.INSTANCE.isVideoDisabled()) {

                showSignAlert(true);
                ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(false);
            } else {

                // A refresh always restarts at the first page so showDates replaces the list.
                page = 0;

                DatePresenter presenter = (DatePresenter) getPresenter();
                if (presenter != null) {
                    presenter.loadDates(getContext(), page, mode, filter);
                }
            }
        }

        @Override
        public Object invoke() {
            refreshPage();
            // Function0 must return a value, and Unit.INSTANCE stands for no result.
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy. Clearing them makes the next view look
        // them up again.
        clearViewCache();
    }

    /**
     * Holds the factory the way a Kotlin companion would; both the static companion field and the
     * static newInstance reach it.
     */
    public static final class Companion {
        private Companion() {}

        public final DatePageFragment newInstance(int mode) {
            // A new Bundle and a new fragment on every call, so each tab keeps its own page, mode
            // and filter.
            Bundle args = new Bundle();
            // Stored under "mode", which loadData reads back.
            args.putInt("mode", mode);
            DatePageFragment fragment = new DatePageFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static final DatePageFragment.Companion companion = new DatePageFragment.Companion();

    /**
     * Java callers get the same fragment without going through companion.
     */
    public static DatePageFragment newInstance(int mode) {
        return companion.newInstance(mode);
    }
}
