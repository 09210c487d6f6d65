/*
 * Shows the visitor list in a paged RecyclerView and acts as VisitorPresenter's view. The page
 * field is the shared state: loading more, pull-to-refresh, reload and VISITOR events each set it
 * and then call loadVisitors(page). Results come back through showVisitors, which replaces the
 * list on page 0 and appends otherwise, or through onError, which gives the page back. View
 * lookups go through findView, which caches them by id until the view is destroyed.
 */
package com.dorvelio.pepper.ui.message.visitor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.base.BaseFragment;
import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.MessageEvent;
import com.dorvelio.pepper.internal.MemberPermissionDialog;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.ui.home.user.UserActivity;
import com.dorvelio.pepper.view.CustomLoadMoreView;
import com.dorvelio.pepper.view.SwipeRefreshLayout;
import com.wanimal.travel.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class VisitorFragment extends BaseFragment implements
        VisitorAdapter.VisitorClickListener, VisitorContract.VisitorView{

    /**
     * Index of the page last requested, 0 for the first page; showVisitors reads it to choose
     * between replacing and appending.
     */
    private  int page;

    /**
     * Views by id, filled lazily by findView and cleared in clearViewCache().
     */
    private HashMap viewCache;

    /**
     * Built once per fragment instance and attached to the list in loadData.
     */
    private final VisitorAdapter adapter=new VisitorAdapter(R.layout.item_user);

    public static final VisitorFragment.Companion COMPANION = new VisitorFragment.Companion();

    public VisitorFragment() {
        super(true);
    }

    @Override
    public void onError( Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        CharSequence text = error.getMessage();
        if (text != null){
            Toast toast = Toast.makeText(this.getActivity(), text,Toast.LENGTH_SHORT);
            toast.show();
        }

        // A failed load-more gives its page back, so that the retry asks for the same page again.
        if (page > 0) page--;
        // Example: a load-more for page 2 fails, page drops to 1, and the adapter's retry runs
        // onLoadMoreRequested, which raises it back to 2; a failure on page 0 leaves it at 0.
        this.adapter.loadMoreFail();
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findView(ResourceIds.ViewIds.mRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mRefresh");
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showVisitors( List<User> users) {
        Intrinsics.checkParameterIsNotNull(users, "users");
        if (this.page==0){
            // Page 0 comes from the first load, a refresh or a reset, so the old rows are
            // discarded.
            this.adapter.setNewData(users);
        }else{
            this.adapter.addData((Collection)users);
        }

        // An empty page, even the first one, marks the end so no further load-more is requested;
        // otherwise the adapter may ask for the next page.
        if(users.isEmpty()){
            this.adapter.loadMoreEnd();
        }else{
            this.adapter.loadMoreComplete();
        }

        // The spinner is turned off whether the page replaced or extended the list.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findView(ResourceIds.ViewIds.mRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mRefresh");
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor;
    }

    @Override
    protected void loadData() {
        RecyclerView list = (RecyclerView)this.findView(ResourceIds.ViewIds.mList);
        Intrinsics.checkExpressionValueIsNotNull(list, "mList");
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(this.getContext()));
        list.setAdapter(this.adapter);
        adapter.setVisitorClickListener(this);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The empty layout is shown inside the list whenever the adapter holds no rows.
        adapter.setEmptyView(R.layout.view_empty,(RecyclerView) this.findView(ResourceIds.ViewIds.mList));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                // The page is raised before the request, so showVisitors sees a nonzero page and
                // appends.
                page++;
                VisitorPresenter presenter = (VisitorPresenter) VisitorFragment.this.getPresenter();
                if (presenter != null) {
                    presenter.loadVisitors(page);
                }
            }
        }, (RecyclerView)this.findView(ResourceIds.ViewIds.mList));
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findView(ResourceIds.ViewIds.mRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mRefresh");
        // This spinner stays until showVisitors or onError turns it off.
        refreshLayout.setRefreshing(true);


        // Pull to refresh starts again from the first page
        final class RefreshTask implements Function0 {
            @Override
            public Object invoke() {
                refresh();
                return Unit.INSTANCE;
            }

            public final void refresh() {
                // Resetting to 0 makes showVisitors replace the list instead of appending to it.
                page = 0;
                VisitorPresenter presenter = (VisitorPresenter) VisitorFragment.this.getPresenter();
                if (presenter != null) {
                    presenter.loadVisitors(page);
                }
            }
        }
        Function0 task = new RefreshTask();
        refreshLayout.setOnRefreshListener(new VisitorRefreshListener(task));
        VisitorPresenter presenter = (VisitorPresenter) this.getPresenter();
        if (presenter != null) {
            // The first request uses the current page, which is 0 on a new fragment.
            presenter.loadVisitors(page);
        }
    }

    @Override
    protected void onReload() {
        // Reloads whatever page is current, which is 0 after a VISITOR event.
        super.onReload();
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findView(ResourceIds.ViewIds.mRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mRefresh");
        refreshLayout.setRefreshing(true);
        VisitorPresenter presenter = (VisitorPresenter) this.getPresenter();
        if (presenter != null) {
            presenter.loadVisitors(page);
        }
    }

    @Override
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public BasePresenter createPresenter() {
        return this.newPresenterInstance();
    }

    /**
     * Each call builds a new VisitorPresenter.
     */
    protected VisitorPresenter newPresenterInstance() {
        return new VisitorPresenter();
    }

    @Override
    public View findView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are boxed as Integer keys; a miss searches the root view and stores the result, and
        // with no root view null is returned without caching.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null result from findViewById is stored too, but it reads as a miss, so the next
            // call searches again.
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onItemClick(int position) {
        // The first visitor opens without the permission check
        if(position != 0 && !MemberPermissionDialog.INSTANCE.checkVisitorPermission(this.getContext())) {
            return;
        }

        // The row's user id at this position is passed to UserActivity.
        UserActivity.Companion.start(this, false, adapter.getData().get(position).getId());
    }

    /**
     * EventBus delivers this on the main thread, so the adapter and page can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent( MessageEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Only VISITOR events count. The page always resets to 0, then reloads now if getUserVisibleHint() is true,
        // otherwise on the next reload.
        if(event.getType() == MessageEvent.MessageType.VISITOR) {
            page = 0;
            if(this.getUserVisibleHint()) {
                this.onReload();
            } else {
                this.setNeedsReload(true);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after super.onDestroyView(), so later lookups go to the root again instead of
        // returning stored views.
        super.onDestroyView();
        this.clearViewCache();
    }


    public static final class Companion {

        public final VisitorFragment newInstance() {
            return new VisitorFragment();
        }

        private Companion() {
        }
    }
}
