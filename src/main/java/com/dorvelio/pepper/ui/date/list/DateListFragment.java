/*
 * Shows a paged list of one user's dates in a RecyclerView, in one of two modes chosen by the
 * fragment arguments, and drives DateListPresenter for loading and deleting. A shared page counter
 * ties the flow together. The first load and pull-to-refresh use page 0, and each load-more
 * request increments the counter before asking. showDates uses the counter to choose between
 * replacing and appending rows, and onError steps it back after a failed load-more. Views are
 * found through a lazily built cache that is emptied when the view is destroyed. A row is removed
 * locally as soon as its deletion is confirmed in the dialog.
 */
package com.dorvelio.pepper.ui.date.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dorvelio.pepper.ResourceIds.ViewIds;
import com.dorvelio.pepper.base.BaseFragment;
import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.ui.date.DateAdapter;
import com.dorvelio.pepper.ui.date.detail.DateDetailActivity;
import com.dorvelio.pepper.view.CustomLoadMoreView;
import com.dorvelio.pepper.view.SwipeRefreshLayout;
import com.wanimal.travel.R;

import java.util.HashMap;
import java.util.List;

public final class DateListFragment extends BaseFragment implements DateAdapter.OnDateActionListener, DateListContract.DateListView {
    public static final Companion Companion = new Companion();

    /**
     * Stores mode and user in the arguments bundle, which loadData reads back.
     */
    public static DateListFragment newInstance(int mode, int user) {
        return Companion.newInstance(mode, user);
    }

    private DateAdapter adapter;
    /**
     * Maps a view id to its found View. findView creates and fills it, and onDestroyView empties
     * it.
     */
    private HashMap viewCache;
    /**
     * Mode 8001 is the default, and loadData also falls back to it when no arguments are set.
     */
    private int mode = 8001;
    /**
     * Index of the last requested page. Page 0 makes showDates replace the rows, and a higher page
     * makes it append.
     */
    private int page;
    private int user;

    public DateListFragment() {
        super(false);
    }

    @Override
    public BasePresenter createPresenter() {
        return this.createDateListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_date;
    }

    @Override
    protected void loadData() {
        Bundle arguments = this.getArguments();
        // With no arguments, the fragment falls back to mode 8001 and user 0.
        this.mode = arguments != null ? arguments.getInt("mode", 8001) : 8001;
        arguments = this.getArguments();
        this.user = arguments != null ? arguments.getInt("user", 0) : 0;
        // Mode 8001 picks the list row layout and sets the adapter's first flag. The second flag
        // is true only when the listed user is the session user.
        int itemLayout = this.mode == 8001 ? R.layout.item_date_list : R.layout.item_date;
        this.adapter = new DateAdapter(itemLayout, this.mode == 8001, this.user == UserSession.INSTANCE.getUserId());
        // Repeated findView calls for the same id are answered from viewCache after the first
        // lookup.
        RecyclerView list = (RecyclerView)this.findView(ViewIds.mList);
        Intrinsics.checkExpressionValueIsNotNull(list, "mList");
        list.setItemAnimator(null);
        list = (RecyclerView)this.findView(ViewIds.mList);
        Intrinsics.checkExpressionValueIsNotNull(list, "mList");
        list.setLayoutManager(new LinearLayoutManager(this.getContext()));
        list = (RecyclerView)this.findView(ViewIds.mList);
        Intrinsics.checkExpressionValueIsNotNull(list, "mList");
        DateAdapter dateAdapter = this.adapter;
        // adapter was assigned just above, so these checks cannot fire here. Elsewhere they throw
        // only if a method runs before loadData.
        if (dateAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        list.setAdapter(dateAdapter);
        dateAdapter = this.adapter;
        if (dateAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        dateAdapter.setListener(this);
        dateAdapter = this.adapter;
        if (dateAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        dateAdapter.setLoadMoreView(new CustomLoadMoreView());
        dateAdapter = this.adapter;
        if (dateAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        dateAdapter.setEmptyView(R.layout.view_empty, (RecyclerView)this.findView(ViewIds.mList));
        dateAdapter = this.adapter;
        if (dateAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // page is incremented before the request, so after pages 0 and 1 the next load-more asks
        // for page 2.
        dateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                page += 1;
                DateListPresenter presenter = (DateListPresenter)DateListFragment.this.getPresenter();
                if (presenter != null) {
                    presenter.loadByMode(page, mode, user);
                }

            }
        }, (RecyclerView)this.findView(ViewIds.mList));
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findView(ViewIds.mRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mRefresh");
        // The spinner shows during the first load. showDates or onError clears it.
        refreshLayout.setRefreshing(true);
        refreshLayout = (SwipeRefreshLayout)this.findView(ViewIds.mRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mRefresh");
        // The support-library type is needed to attach an OnRefreshListener. The cast throws
        // ClassCastException unless the custom layout extends it.
        android.support.v4.widget.SwipeRefreshLayout supportLayout = (android.support.v4.widget.SwipeRefreshLayout)refreshLayout;
        // Pull-to-refresh restarts from the first page.
        final class ReloadAction extends Lambda implements Function0 {
            /**
             * Returns Unit.INSTANCE so the refresh listener's null check on the result passes.
             */
            @Override
            public final Object invoke() {
                this.reload();
                return Unit.INSTANCE;
            }

            public final void reload() {
                // Resetting to 0 makes the next showDates replace the rows instead of appending to
                // them.
                page = 0;
                DateListPresenter presenter = (DateListPresenter)DateListFragment.this.getPresenter();
                if (presenter != null) {
                    presenter.loadByMode(page, mode, user);
                }

            }

            ReloadAction() {
                super(0);
            }
        }

        Function0 reloadAction = new ReloadAction();
        supportLayout.setOnRefreshListener(new DateListRefreshListener(reloadAction));
        DateListPresenter presenter = (DateListPresenter)this.getPresenter();
        if (presenter != null) {
            // The first request uses the current page, which is 0 on a new fragment.
            presenter.loadByMode(this.page, this.mode, this.user);
        }

    }

    @Override
    public void showDates(List<DateItem> dates) {
        Intrinsics.checkParameterIsNotNull(dates, "dates");
        // Page 0 replaces the adapter's data, for example after a refresh. Any later page is
        // appended to the rows already shown.
        if (this.page == 0) {
            DateAdapter dateAdapter = this.adapter;
            if (dateAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            dateAdapter.setNewData(dates);
        } else {
            DateAdapter dateAdapter = this.adapter;
            if (dateAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            dateAdapter.addData(dates);
        }

        // An empty page ends load-more, so paging stops only when a page comes back empty. Any
        // non-empty page, even a short one, leaves load-more open for the next index.
        if (dates.isEmpty()) {
            DateAdapter dateAdapter = this.adapter;
            if (dateAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            dateAdapter.loadMoreEnd();
        } else {
            DateAdapter dateAdapter = this.adapter;
            if (dateAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            dateAdapter.loadMoreComplete();
        }

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findView(ViewIds.mRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mRefresh");
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        // A throwable with no message shows no toast, but the footer and spinner are still reset.
        String message = error.getMessage();
        if (message != null) {
            Toast toast = Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT);
            toast.show();
        }

        DateAdapter dateAdapter = this.adapter;
        if (dateAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // A failed load-more gives its page back, so the footer's retry asks for the same page (a
        // failed delete leaves it).
        if (this.page > 0 && dateAdapter.getLoadMoreView().getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) {
            this.page--;
        }
        dateAdapter.loadMoreFail();
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findView(ViewIds.mRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mRefresh");
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    protected DateListPresenter createDateListPresenter() {
        return new DateListPresenter();
    }

    @Override
    public void onItemClick(int position) {
        // Opens the detail screen for the id of the row at the clicked position.
        DateDetailActivity.Companion companion = DateDetailActivity.Companion;
        Context context = this.getContext();
        DateAdapter dateAdapter = this.adapter;
        if (dateAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        companion.start(context, dateAdapter.getData().get(position).getId());
    }

    @Override
    public void onDeleteClick(final int position) {
        Context context = this.getContext();
        // With no context, no dialog is shown and nothing is deleted.
        if (context != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder = builder.content(R.string.dialog_delete_content_date).positiveText(R.string.dialog_confirm).negativeText(R.string.dialog_cancel);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public final void onClick(MaterialDialog dialog, DialogAction action) {
                    Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(action, "<anonymous parameter 1>");
                    // The id is read before remove(position) shifts the following rows, so the
                    // presenter gets the id of the clicked date. With no presenter, the row is
                    // still removed locally.
                    DateListPresenter presenter = (DateListPresenter)DateListFragment.this.getPresenter();
                    if (presenter != null) {
                        presenter.deleteDate(adapter.getData().get(position).getId());
                    }

                    // The row is removed at once, without waiting for the server. If the delete
                    // fails, onError only reports the message.
                    adapter.remove(position);
                }
            }).show();
        }

    }

    @Override
    public View findView(final int viewId) {
        // The cache map is created on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        // On a miss, the id is looked up under the fragment's root view and the result is stored.
        // With no root view, null is returned and nothing is cached.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Emptying the cache after the view is destroyed stops later lookups from returning views
        // of the old layout once the view is recreated.
        super.onDestroyView();
        clearViewCache();
    }


    /**
     * Holds the factory method. The private constructor leaves the static Companion field as its
     * only instance.
     */
    public static final class Companion {
        public final DateListFragment newInstance(int mode, int user) {
            Bundle args = new Bundle();
            args.putInt("mode", mode);
            args.putInt("user", user);
            DateListFragment fragment = new DateListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }
    }
}
