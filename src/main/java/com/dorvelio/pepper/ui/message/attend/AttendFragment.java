/*
 * Shows the current user's date list as a paged RecyclerView with pull-to-refresh, and lets the
 * user accept or refuse each entry after a confirmation dialog. The shared page field drives every
 * load. Pull-to-refresh and DATE events reset it to 0, load-more increments it and a failed
 * load-more decrements it, and showDates reads it to choose between replacing and appending. The
 * presenter does the network work and answers through AttendView, while AttendAdapter reports row
 * taps and button taps through AttendListener. Views come from findView, whose cache lasts until
 * onDestroyView.
 */
package com.dorvelio.pepper.ui.message.attend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.base.BaseFragment;
import com.dorvelio.pepper.event.MessageEvent;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.ui.home.user.UserActivity;
import com.dorvelio.pepper.view.CustomLoadMoreView;
import com.dorvelio.pepper.view.SwipeRefreshLayout;
import com.wanimal.travel.R;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AttendFragment extends BaseFragment implements AttendAdapter.AttendListener, AttendContract.AttendView {
    /**
     * Zero-based index of the page most recently requested; when it is 0, the next result replaces
     * the list instead of extending it.
     */
    private int page;
    /**
     * Created lazily in findView and emptied by clearViewCache.
     */
    private HashMap<Integer, View> viewCache;
    private final AttendAdapter adapter = new AttendAdapter(R.layout.item_date);

    public AttendFragment() {
        super(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attend;
    }

    @Override
    public AttendPresenter createPresenter() {
        return new AttendPresenter();
    }

    /**
     * Wires up the list, load-more, the empty view and the refresh listener, then requests the
     * current page. The refresh spinner is already showing and stays on until showDates or onError
     * turns it off.
     */
    @Override
    protected void loadData() {
        ((RecyclerView) findView(ResourceIds.ViewIds.mList)).setItemAnimator(null);
        ((RecyclerView) findView(ResourceIds.ViewIds.mList)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findView(ResourceIds.ViewIds.mList)).setAdapter(adapter);
        adapter.setListener(this);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEmptyView(R.layout.view_empty, (RecyclerView) findView(ResourceIds.ViewIds.mList));
        // Load-more advances the page before it asks, so a list already holding pages 0 and 1
        // requests page 2; onError steps back if that request fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                page++;
                AttendPresenter presenter = (AttendPresenter) getPresenter();
                if (presenter != null) presenter.loadDates(page);
            }
        }, (RecyclerView) findView(ResourceIds.ViewIds.mList));
        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(true);
        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setOnRefreshListener(new RefreshListener(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // Refresh starts over at page 0, so showDates replaces the list rather than
                // appending to it.
                page = 0;
                AttendPresenter presenter = (AttendPresenter) getPresenter();
                if (presenter != null) presenter.loadDates(page);
                return Unit.INSTANCE;
            }
        }));

        // The first load uses whatever page holds, which is 0 on a fresh instance.
        AttendPresenter presenter = (AttendPresenter) getPresenter();
        if (presenter != null) presenter.loadDates(page);
    }

    /**
     * Reloads the current page without resetting it; onMessageEvent clears page first when the
     * whole list must start over.
     */
    @Override
    protected void onReload() {
        super.onReload();
        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(true);
        AttendPresenter presenter = (AttendPresenter) getPresenter();
        if (presenter != null) presenter.loadDates(page);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the profile of the user behind the tapped row; position indexes the adapter data
        // directly.
        UserActivity.Companion.start(this, false, adapter.getData().get(position).getUserId());
    }

    /**
     * Only the dialog's positive button sends the accept request. It passes the row's user id,
     * item id and position, so the presenter can report back which row to mark. No dialog appears
     * when the fragment has no context.
     */
    @Override
    public void onAccept(final int position) {
        Context context = getContext();
        if (context != null) {
            new MaterialDialog.Builder(context).content(R.string.dialog_date_accept).positiveText(R.string.dialog_confirm).negativeText(R.string.dialog_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public final void onClick(MaterialDialog dialog, DialogAction which) {
                    AttendPresenter presenter = (AttendPresenter) getPresenter();
                    if (presenter != null) presenter.acceptAttend(adapter.getData().get(position).getUserId(), adapter.getData().get(position).getId(), position);
                }
            }).show();
        }
    }

    /**
     * Same flow as onAccept, but the confirmed request refuses the date.
     */
    @Override
    public void onRefuse(final int position) {
        Context context = getContext();
        if (context != null) {
            new MaterialDialog.Builder(context).content(R.string.dialog_date_refuse).positiveText(R.string.dialog_confirm).negativeText(R.string.dialog_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public final void onClick(MaterialDialog dialog, DialogAction which) {
                    AttendPresenter presenter = (AttendPresenter) getPresenter();
                    if (presenter != null) presenter.refuseAttend(adapter.getData().get(position).getUserId(), adapter.getData().get(position).getId(), position);
                }
            }).show();
        }
    }

    /**
     * An empty result ends load-more, so the adapter stops asking for further pages. A non-empty
     * one completes the current load-more, so the next scroll to the end can trigger another.
     */
    @Override
    public void showDates(List<DateItem> dates) {
        if (page == 0) {
            adapter.setNewData(dates);
        } else {
            adapter.addData(dates);
        }
        if (dates.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(false);
    }

    /**
     * Status 1 is the value set after a successful accept. The notified position adds the header
     * count because adapter positions count header rows ahead of data, so with one header, data
     * row 3 is adapter row 4.
     */
    @Override
    public void markAccepted(int position) {
        adapter.getData().get(position).setStatus(1);
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }

    /**
     * Same as markAccepted, with status 2 for a refusal.
     */
    @Override
    public void markRefused(int position) {
        adapter.getData().get(position).setStatus(2);
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }

    @Override
    public void onError(Throwable error) {
        // A toast appears only when the error carries a message; the spinners are stopped either
        // way.
        String message = error.getMessage();
        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // Marking load-more as failed lets the user retry it. Refresh is stopped as well, so
        // neither spinner is left running.
        // A failed load-more gives its page back, so that the retry asks for the same page again.
        if (page > 0 && adapter.getLoadMoreView().getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) page--;
        adapter.loadMoreFail();
        ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(false);
    }

    /**
     * Delivered on the main thread, and only DATE events count. The page is reset before
     * reloading. If the view does not exist yet, the reload is only flagged, since onReload needs
     * views from findView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(MessageEvent event) {
        if (event.getType() == MessageEvent.MessageType.DATE) {
            page = 0;
            if (isViewCreated()) {
                onReload();
            } else {
                setNeedsReload(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The cached views belong to the destroyed hierarchy, so they are dropped here and looked
        // up afresh in the next one.
        super.onDestroyView();
        clearViewCache();
    }

    // Looks up views by id once and keeps them until the view is destroyed.
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before the view exists nothing is cached and null is returned, so a later call can
            // still find the real view.
            if (root == null) {
                return null;
            }
            // A missing id stores null, which get treats as absent, so the lookup simply repeats
            // on the next call.
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Shared factory; its private constructor leaves this field as the only instance.
     */
    public static final AttendFragmentFactory factory = new AttendFragmentFactory();

    public static final class AttendFragmentFactory {
        private AttendFragmentFactory() {
        }

        /**
         * Returns a new fragment on every call.
         */
        public final AttendFragment create() {
            return new AttendFragment();
        }
    }
}
