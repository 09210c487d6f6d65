/*
 * Shows one paged watch list whose mode, 10 or 11, comes from its arguments and goes with every
 * presenter request. The page field drives paging: refresh and watch events reset it to 0,
 * load-more raises it by one, and a failed load gives the step back. Item clicks open the user's
 * page; in mode 11, every entry but the first sits behind a permission check.
 */
package com.dorvelio.pepper.ui.message.watch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import kotlin.Unit;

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

/**
 * 关注列表
 * <p>
 * 因为有两种模式，所以该页面作为通用的fragment
 */
public final class WatchListFragment extends
    BaseFragment
    implements WatchAdapter.OnItemClickListener, WatchListContract.WatchListView {
  private HashMap cache;

  /**
   * Page last requested; 0 marks a request whose result replaces the whole list rather than being
   * appended.
   */
  private int page;
  private int mode = 10;

  private WatchAdapter adapter;

  public static final Companion Companion = new Companion();

  public WatchListFragment() {
    super(true);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_watch;
  }

  @Override protected void loadData() {
    Bundle arguments = this.getArguments();
    // Missing arguments or a missing key fall back to mode 10, which is also the field's initial
    // value.
    this.mode = arguments != null ? arguments.getInt("mode", 10) : 10;
    this.adapter = new WatchAdapter(R.layout.item_user, this.mode);
    ((RecyclerView) this.findView(ResourceIds.ViewIds.mList)).setItemAnimator(null);
    ((RecyclerView) this.findView(ResourceIds.ViewIds.mList)).setLayoutManager(new LinearLayoutManager(this.getContext()));
    ((RecyclerView) this.findView(ResourceIds.ViewIds.mList)).setAdapter(this.adapter);

    this.adapter.setOnItemClickListener(this);

    this.adapter.setLoadMoreView(new CustomLoadMoreView());

    this.adapter.setEmptyView(R.layout.view_empty, (RecyclerView) this.findView(ResourceIds.ViewIds.mList));

    this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public final void onLoadMoreRequested() {
        // Raised before the request so that showUsers sees a nonzero page and appends; for
        // example, page 2 becomes 3 and page 3 is fetched.
        page++;
        WatchListPresenter presenter = (WatchListPresenter) WatchListFragment.this.getPresenter();
        if (presenter != null) {
          presenter.loadWatchList(page, mode);
        }

      }
    }, (RecyclerView) this.findView(ResourceIds.ViewIds.mList));
    ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(true);
    ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setOnRefreshListener(new RefreshListener(new kotlin.jvm.functions.Function0() {
      @Override public Object invoke() {
        refresh();
        return Unit.INSTANCE;
      }

      public final void refresh() {
        // Back to 0 so the reply replaces the list, dropping every page loaded so far.
        page = 0;
        WatchListPresenter presenter = (WatchListPresenter) WatchListFragment.this.getPresenter();
        if (presenter != null) {
          presenter.loadWatchList(page, mode);
        }
      }
    }));
    // The first load uses page 0, since the field starts there, so its result fills the list.
    WatchListPresenter presenter = (WatchListPresenter) this.getPresenter();
    if (presenter != null) {
      presenter.loadWatchList(this.page, this.mode);
    }

  }

  @Override protected void onReload() {
    super.onReload();
    ((SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh)).setRefreshing(true);
    // Reloads whatever page is current; onMessageEvent sets it to 0 first so the whole list is
    // rebuilt.
    WatchListPresenter presenter = (WatchListPresenter) this.getPresenter();
    if (presenter != null) {
      presenter.loadWatchList(this.page, this.mode);
    }

  }

  @Override public void clearViewCache() {
    if (this.cache != null) {
      this.cache.clear();
    }

  }

  protected WatchListPresenter createWatchListPresenter() {
    return new WatchListPresenter();
  }

  @Override public BasePresenter createPresenter() {
    return this.createWatchListPresenter();
  }

  @Override public View findView(int id) {
    if (this.cache == null) {
      this.cache = new HashMap();
    }

    View view = (View) this.cache.get(Integer.valueOf(id));
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.cache.put(Integer.valueOf(id), view);
    }

    return view;
  }

  @Override public void onError(Throwable error) {
    // A null message shows no toast, but the rest of the failure handling still runs.
    String message = error.getMessage();
    if (message != null) {
      Toast toast = Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT);
      toast.show();
    }

    // A failed load-more gives its page back, so that the retry asks for the same page again.
    if (this.page > 0) this.page--;
    // Load-more and the refresh spinner are both reset whichever request failed, so the user can
    // retry either way.
    this.adapter.loadMoreFail();

    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh);
    refreshLayout.setRefreshing(false);
  }

  @Override public void showUsers(List<User> users) {
    if (this.page == 0) {
      this.adapter.setNewData(users);
    } else {
      this.adapter.addData((Collection) users);
    }

    // An empty page tells the adapter there is nothing more to load, so load-more stops being
    // requested.
    if (users.isEmpty()) {
      this.adapter.loadMoreEnd();
    } else {
      this.adapter.loadMoreComplete();
    }

    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh);
    refreshLayout.setRefreshing(false);
  }

  @Override public void onItemClick(int position) {
    // The mode 10 list opens any entry; in mode 11 the first entry opens without a check.
    if (mode == 10) {
      UserActivity.Companion.start(this, false, adapter.getData().get(position).getId());
    } else if (position == 0) {
      UserActivity.Companion.start(this, false, adapter.getData().get(position).getId());
    } else {
      // Other entries of this list open only after the permission check
      if (!MemberPermissionDialog.INSTANCE.checkWatchPermission(this.getContext())) {
        return;
      }

      UserActivity.Companion.start(this, false, adapter.getData().get(position).getId());
    }

  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public final void onMessageEvent(MessageEvent event) {
    // Only the mode 11 list reacts, and only to watch events; other modes and event types are
    // ignored.
    if (this.mode == 11 && event.getType() == MessageEvent.MessageType.WATCH) {
      this.page = 0;
      // A hidden page is not reloaded now; it only sets the base class's reload flag.
      if (this.getUserVisibleHint()) {
        this.onReload();
      } else {
        this.setNeedsReload(true);
      }
    }

  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  public static final class Companion {
    private Companion() {
    }

    public final WatchListFragment newInstance(int mode) {
      Bundle arguments = new Bundle();
      // Stored under the key loadData reads, so a fragment built without this factory runs as mode
      // 10.
      arguments.putInt("mode", mode);
      WatchListFragment fragment = new WatchListFragment();
      fragment.setArguments(arguments);
      return fragment;
    }
  }
}
