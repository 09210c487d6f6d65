/*
 * Shows a paged list of users for one feed item, fetched through FeedThumbPresenter. initViews
 * reads the feed id from the launch intent, wires the adapter, load-more and pull-to-refresh, then
 * requests page 0. The presenter answers through showThumbs or onError, and both read the shared
 * page counter to decide whether to replace or append results, or to undo a page bump.
 */
package com.dorvelio.pepper.ui.feed.thumb

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.view.CustomLoadMoreView
import com.elrimex.picker.ForceEvent
import com.tencent.qalsdk.service.QalService
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_feed_thumb.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class ThumbListActivity : BaseActivity<FeedThumbPresenter>(true), ThumbListAdapter.OnItemClickListener, FeedThumbContract.FeedThumbView {

	private val adapter: ThumbListAdapter = ThumbListAdapter(R.layout.item_user)
	/**
	 * Starts at 0, is raised before each load-more request and reset by refresh; showThumbs treats
	 * 0 as a full replace.
	 */
	private var page: Int = 0
	private var feedId: Int = 0

	companion object {
		fun start(context: Context, feedId: Int) {
			// The "user" extra carries the feed id; initViews reads it with the same key and falls
			// back to 0.
			context.startActivity<ThumbListActivity>("user" to feedId)
		}
	}

	override fun onItemClick(position: Int) {

	}

	override fun getLayoutId(): Int {
		return R.layout.activity_feed_thumb
	}

	override fun createPresenter(): FeedThumbPresenter {
		return FeedThumbPresenter()
	}

	@Subscribe
	fun onForceEvent(event: ForceEvent) {
		finish()
	}

	override fun initViews() {
		mTitleText.text = getString(R.string.title_thumb_list)
		mBackImage.onClick {
			finish()
		}

		feedId = intent.getIntExtra("user", 0)

		mList.itemAnimator = null
		mList.layoutManager = LinearLayoutManager(QalService.context)
		mList.adapter = adapter
		adapter.setListener(this)

		adapter.setLoadMoreView(CustomLoadMoreView())
		adapter.setEmptyView(R.layout.view_empty, mList)
		adapter.setOnLoadMoreListener({
			// Raised before the request so the reply arrives with page > 0 and is appended rather
			// than replacing the list.
			page++
			presenter?.loadThumbs(page, feedId)
		}, mList)

		// The spinner covers the first load below; showThumbs or onError turns it off.
		mRefresh.isRefreshing = true
		// pull-to-refresh starts again from the first page
		mRefresh.setOnRefreshListener {
			page = 0
			presenter?.loadThumbs(page, feedId)
		}

		presenter?.loadThumbs(page, feedId)
	}

	override fun onError(error: Throwable) {
		error.message?.let { toast(it) }
		// Only loadThumbs reports here: a failed load-more gives its page back for the retry.
		if (page > 0) page--
		adapter.loadMoreFail()
		mRefresh.isRefreshing = false
	}

	override fun showThumbs(users: List<User>) {
		// After a refresh, page 0 swaps in the whole list; after the third load-more, page 3 adds
		// to the end.
		if (page == 0) {
			adapter.setNewData(users)
		} else {
			adapter.addData(users)
		}

		// An empty page is taken as the end of the results, so load-more stops and shows its end
		// state.
		if (users.isEmpty()) {
			adapter.loadMoreEnd()
		} else {
			adapter.loadMoreComplete()
		}

		mRefresh.isRefreshing = false
	}
}
