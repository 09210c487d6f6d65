/*
 * Shows the user's blocked users as a paged list driven by BlacklistPresenter. Pull-to-refresh
 * resets page to 0, and scrolling to the end increments it; both call loadBlacklist. The presenter
 * answers through showBlacklist or onError, and both stop the refresh spinner. Removing a row
 * opens a confirmation dialog that asks the presenter to unblock that user and drops the row from
 * the list.
 */
package com.dorvelio.pepper.ui.mine.blacklist

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.view.CustomLoadMoreView
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_mine_blacklist.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 黑名单页面
 *
 */
class BlacklistActivity : BaseActivity<BlacklistPresenter>(true), BlacklistAdapter.OnRemoveListener, BlacklistContract.BlacklistView {
    companion object {
        fun start(context: Context?) {
            context?.startActivity<BlacklistActivity>()
        }
    }

    /**
     * Zero-based page index. showBlacklist reads it to choose between replacing and appending, so
     * it must be set before each request.
     */
    private var page = 0

    private val adapter = BlacklistAdapter(R.layout.item_blacklist)

    override fun getLayoutId() = R.layout.activity_mine_blacklist

    override fun initViews() {
        //标题
        mTitleText.setText(R.string.text_settings_blacklist)
        //返回按钮
        mBackImage.onClick { finish() }
        //列表
        mList.layoutManager = LinearLayoutManager(this)
        mList.adapter = adapter

        // 移除黑名单点击事件
        adapter.setOnRemoveListener(this)
        // 加载更多和空布局
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setEmptyView(R.layout.view_empty, mList)
        adapter.setOnLoadMoreListener({
            page++
            presenter?.loadBlacklist(page)
        }, mList)

        //下拉刷新
        mRefresh.isRefreshing = true
        mRefresh.setOnRefreshListener {
            page = 0
            presenter?.loadBlacklist(page)
        }

        // First load of page 0. The spinner is already on, and either presenter callback turns it
        // off.
        presenter?.loadBlacklist(page)
    }

    override fun createPresenter() = BlacklistPresenter()

    override fun onError(error: Throwable) {
        error.message?.let {
            toast(it)
        }
        // Runs for both refresh and load-more failures: the footer shows its failed state and the
        // spinner stops.
        // A failed load-more gives its page back, so that the footer's retry asks for the same page.
        if (adapter.loadMoreView.loadMoreStatus == LoadMoreView.STATUS_LOADING) page--
        adapter.loadMoreFail()
        mRefresh.isRefreshing = false
    }

    override fun showBlacklist(users: List<User>) {
        // After three pages have loaded, a refresh sets page to 0, so the old rows are replaced
        // rather than kept.
        if (page == 0) {
            adapter.setNewData(users)
        } else {
            adapter.addData(users)
        }

        // An empty page ends paging, so the load-more listener stops firing. A non-empty page of
        // any size lets it fire again.
        if (users.isEmpty()) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
        mRefresh.isRefreshing = false
    }

    override fun onRemove(position: Int) {
        MaterialDialog.Builder(this)
                .content(R.string.dialog_block_content_remove)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .onPositive { _, _ ->
                    presenter?.unblockUser(adapter.data[position].id, adapter.data[position].phone)
                    adapter.remove(position)
                }
                .show()
    }

    /**
     * Any ForceEvent received here closes the page.
     */
    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }
}
