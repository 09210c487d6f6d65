/*
 * Shows a paged, filterable list of users and sends chat, follow and filter actions on to their
 * screens or to a presenter. A page counter sits between the presenter calls and the HomeView
 * callbacks. loadData wires the list and controls, and it asks for page 0. Pull-to-refresh, a new
 * filter and load-more each set or advance the page and call loadFilteredUsers. showUsers or
 * onError then updates the adapter and stops the spinner. EventBus events from other screens
 * remove blocked users and flip follow state in place.
 */
package com.dorvelio.pepper.ui.home

import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.dorvelio.pepper.base.BaseFragment
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.event.BlockEvent
import com.dorvelio.pepper.event.WatchEvent
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.model.HomeFilter
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.home.recommend.RecommendActivity
import com.dorvelio.pepper.ui.home.user.UserActivity
import com.dorvelio.pepper.ui.message.chat.ChatActivity
import com.dorvelio.pepper.view.CustomLoadMoreView
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.greenrobot.eventbus.Subscribe

class HomeFragment : BaseFragment(true), HomeAdapter.OnItemActionListener, HomeContract.HomeView {
    companion object {
        fun newInstance() = HomeFragment()
    }

    /**
     * Zero-based page of the most recent request. showUsers compares it with 0 to choose between
     * replacing and appending.
     */
    private var page = 0
    private val adapter = HomeAdapter(R.layout.item_home)
    /**
     * Read once when the fragment is built; nothing in this class reassigns it. While true, most
     * actions only show the sign-in alert.
     */
    private var loginRequired = MemberPermissionDialog.isVideoDisabled()
    /**
     * Sent with every page request, so refreshes and later pages use the last filter received.
     */
    private var filter = HomeFilter()

    override fun onError(error: Throwable) {
        error.message?.let {
            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
        }
        // A failed load-more gives its page back, so the retry asks for the same page (a failed
        // watch leaves it).
        if (page > 0 && adapter.loadMoreView.loadMoreStatus == LoadMoreView.STATUS_LOADING) {
            page--
        }
        adapter.loadMoreFail()
        mRefresh.isRefreshing = false
    }

    /**
     * Page 0 replaces the list and later pages append to it. An empty batch calls loadMoreEnd,
     * which ends paging: if page 2 comes back empty, no page 3 is requested.
     */
    override fun showUsers(users: List<User>) {
        if (page == 0) {
            adapter.setNewData(users)
        } else {
            adapter.addData(users)
        }
        if (users.isEmpty()) {
            adapter.loadMoreEnd()
        } else
            adapter.loadMoreComplete()

        mRefresh.isRefreshing = false
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun createPresenter(): BasePresenter<*> {
        return createHomePresenter()
    }

    protected open fun createHomePresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun loadData() {
        mList.itemAnimator = null
        mList.layoutManager = LinearLayoutManager(context)
        mList.adapter = adapter
        adapter.setListener(this)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setEmptyView(R.layout.view_empty, mList)
        // The counter goes up before the request, so after the initial page 0 the first scroll to
        // the bottom asks for page 1. When login is required, the request is still sent and the
        // sign-in alert is shown as well.
        adapter.setOnLoadMoreListener({
            page++
            (presenter as HomePresenter?)?.loadFilteredUsers(page, filter)
            if (page > 0 && loginRequired) {
                showSignAlert(true, false)
            }
        }, mList)

        mFilterImage.onClick {
            if (loginRequired) {
                showSignAlert(true, true)
            } else {
                context?.let {
                    HomeFilterActivity.FilterLauncher.start(it, filter)
                }
            }
        }

        mRecommendLayout.onClick {
            if (loginRequired) {
                showSignAlert(true, true)
            } else {
                context?.let {
                    RecommendActivity.start(it)
                }
            }
        }

        // The initial load below is cleared by showUsers or onError.
        mRefresh.isRefreshing = true
        mRefresh.setOnRefreshListener {
            if (loginRequired) {
                showSignAlert(true, true)
                mRefresh.isRefreshing = false
            } else {
                // Resetting to 0 makes showUsers replace the list instead of appending to it.
                page = 0
                (presenter as HomePresenter?)?.loadFilteredUsers(page, filter)
            }
        }

        (presenter as HomePresenter?)?.loadFilteredUsers(page, filter)
    }

    /**
     * 消息
     */
    override fun onChatClick(position: Int) {
        if (loginRequired) {
            showSignAlert(true, true)
        } else {
            val user = adapter.data[position]
            ChatActivity.start(context, user.id, user.nick, user.avatar, user.phone)
        }
    }

    override fun onRootClick(position: Int) {
        // Opening a profile has no login check, unlike the other item actions.
        UserActivity.start(this, false, adapter.data[position].id)
    }

    /**
     * 关注
     */
    override fun onWatchClick(position: Int) {
        // The current watched flag goes to the presenter. The flag itself changes only when a
        // WatchEvent comes back.
        if (loginRequired) {
            showSignAlert(true, true)
        } else {
            (presenter as HomePresenter?)?.watchUser(adapter.data[position].id, adapter.data[position].watched)
        }
    }

    @Subscribe
    fun onBlockEvent(event: BlockEvent) {
        // Only the first entry with the blocked id is removed.
        for ((index, item) in adapter.data.withIndex()) {
            if (item.id == event.userId) {
                adapter.remove(index)
                // removing changes the list being iterated
                break
            }
        }
    }

    /**
     * The subscription is chosen by the HomeFilter parameter type. Each posted filter replaces the
     * current one and reloads the list from page 0.
     */
    @Subscribe
    fun onFilterEvent(filter: HomeFilter) {
        mRefresh.isRefreshing = true
        this.filter = filter
        page = 0
        (presenter as HomePresenter?)?.loadFilteredUsers(page, this.filter)
    }

    @Subscribe
    fun onWatchEvent(event: WatchEvent) {
        for ((index, item) in (adapter.data.withIndex())) {
            if (item.id == event.userId) {
                item.watched = !item.watched
                // Adapter positions count header views before the data, so the header count is
                // added to the data index.
                adapter.notifyItemChanged(index + adapter.headerLayoutCount)
            }
        }
    }
}
