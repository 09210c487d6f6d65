/*
 * Shows one user's feeds as a paged list with pull-to-refresh and load-more. The presenter fetches
 * each page and reports back through showFeeds or onError. The page field is state shared by these
 * paths: refresh sets it to 0, load-more raises it, showFeeds reads it to choose between replacing
 * and appending, and onError gives back a failed page. Row taps are either turned aside to a
 * permission dialog when restricted or passed to detail, thumb or menu actions. The @Subscribe
 * handlers edit rows in place after deletes, blocks, comments and thumbs, and a ForceEvent closes
 * the screen.
 */
package com.dorvelio.pepper.ui.feed.list

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.event.BlockEvent
import com.dorvelio.pepper.event.CommentEvent
import com.dorvelio.pepper.event.DeleteFeedEvent
import com.dorvelio.pepper.event.ThumbEvent
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.Feed
import com.dorvelio.pepper.ui.feed.detail.FeedDetailActivity
import com.dorvelio.pepper.view.CustomLoadMoreView
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_feed_list.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class FeedListActivity : BaseActivity<FeedListPresenter>(true), FeedListAdapter.OnActionListener, FeedListContract.FeedListView {
    /**
     * Zero-based page index; 0 marks a first load, so the next result replaces the list instead of
     * being appended to it.
     */
    private var page = 0
    /**
     * Author whose feeds are listed, read from the "user" extra; it is 0 when the extra is
     * missing.
     */
    private var userId = 0
    private var title = ""
    private var mAdapter = FeedListAdapter(R.layout.item_feed_list)

    companion object {
        // The extra keys "user" and "title" must match the keys read in initViews.
        fun start(context: Context?, userId: Int, nick: String) {
            context?.startActivity<FeedListActivity>("user" to userId, "title" to nick)
        }
    }

    override fun onRootClick(position: Int, restricted: Boolean) {
        if (restricted) {
            MemberPermissionDialog.checkPrivatePermission(this)
        } else {
            // Differs from onCommentClick only in the boolean passed to FeedDetailActivity.start.
            FeedDetailActivity.start(this, mAdapter.data[position], false)
        }
    }

    override fun onCommentClick(position: Int, restricted: Boolean) {
        if (restricted) {
            MemberPermissionDialog.checkPrivatePermission(this)
        } else {
            FeedDetailActivity.start(this, mAdapter.data[position], true)
        }
    }

    override fun onThumbClick(position: Int, restricted: Boolean) {
        if (restricted) {
            MemberPermissionDialog.checkPrivatePermission(this)
        } else {
            // The current thumbed flag is passed as it stands; neither the flag nor the count
            // changes here, since onThumbEvent changes both.
            presenter?.thumbFeed(mAdapter.data[position].id, mAdapter.data[position].thumbed)
        }
    }

    override fun onMenuClick(position: Int, restricted: Boolean) {
        if (restricted) {
            MemberPermissionDialog.checkPrivatePermission(this)
        } else {
            // The menu offers exactly one item, delete for the signed-in user's own feed and
            // report for anyone else's, and the same flag chooses the follow-up dialog.
            val self = mAdapter.data[position].userId == UserSession.getUserId()
            val options = arrayOf<CharSequence>(getString(if (self) R.string.dialog_delete else R.string.dialog_report))
            MaterialDialog.Builder(this)
                    .items(*options)
                    .itemsCallback { _, _, _, _ ->
                        if (self) {
                            showDeleteDialog(position)
                        } else {
                            showReportOptions(position)
                        }
                    }
                    .show()
        }
    }

    override fun getLayoutId() = R.layout.activity_feed_list

    override fun initViews() {
        userId = intent.getIntExtra("user", 0)
        title = intent.getStringExtra("title")

        mTitleText.text = getString(R.string.title_feed_list, title)
        mBackImage.onClick {
            finish()
        }

        // With no item animator, the notifyItemChanged calls in the event handlers redraw rows
        // without a change animation.
        mList.itemAnimator = null
        mList.layoutManager = LinearLayoutManager(this)
        mList.adapter = mAdapter
        mAdapter.setOnActionListener(this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setEmptyView(R.layout.view_empty, mList)
        // The page number is raised before the request is made, and onError lowers it again if
        // that load-more fails.
        mAdapter.setOnLoadMoreListener({
            page++
            presenter?.loadFeeds(page, userId)
        }, mList)
        // The spinner is set by hand for the initial load, since no pull gesture started it;
        // showFeeds or onError clears it.
        mRefresh.isRefreshing = true
        mRefresh.setOnRefreshListener {
            // Resetting to 0 makes showFeeds replace the whole list with the new first page.
            page = 0
            presenter?.loadFeeds(page, userId)
        }
        // Initial load of page 0; the spinner set above stays on until showFeeds or onError runs.
        presenter?.loadFeeds(page, userId)
    }

    protected fun newPresenter() = FeedListPresenter()

    override fun createPresenter(): FeedListPresenter = newPresenter()

    @Subscribe
    fun onDeleteEvent(deleteEvent: DeleteFeedEvent) {
        // walk backwards so removals don't shift the indices still to be visited
        mAdapter.data.indices.reversed().forEach { index ->
            if (mAdapter.data[index].id == deleteEvent.feedId) {
                mAdapter.remove(index)
            }
        }
    }

    @Subscribe
    fun onBlockEvent(blockEvent: BlockEvent) {
        // walk backwards so removals don't shift the indices still to be visited
        mAdapter.data.indices.reversed().forEach { index ->
            if (mAdapter.data[index].userId == blockEvent.userId) {
                mAdapter.remove(index)
            }
        }
    }

    @Subscribe
    fun onCommentEvent(event: CommentEvent) {
        mAdapter.data.forEachIndexed { index, feed ->
            if (feed.id == event.feedId) {
                // The Feed object held by the adapter is changed in place, so only the row needs
                // to be redrawn.
                feed.commentCount += 1
                // Adapter positions count header rows, so with one header the feed at data index 2
                // is redrawn at position 3.
                mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
            }
        }
    }

    @Subscribe
    fun onThumbEvent(event: ThumbEvent) {
        mAdapter.data.forEachIndexed { index, feed ->
            if (feed.id == event.feedId) {
                feed.thumbed = !feed.thumbed
                // The count follows the new flag; for example, thumbed false with count 5 becomes
                // thumbed true with count 6, and toggling again restores 5.
                feed.thumbCount += if (feed.thumbed) 1 else -1
                mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
            }
        }
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        // Any ForceEvent closes this screen whatever its contents.
        finish()
    }

    private fun showReportOptions(position: Int) {
        MaterialDialog.Builder(this)
                .items(R.array.enum_report).itemsCallback { _, _, _, text ->
            showReportDialog(text.toString(), position)
        }.show()
    }

    private fun showDeleteDialog(position: Int) {
        MaterialDialog.Builder(this)
                .content(R.string.dialog_delete_content_feed)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .onPositive { _: MaterialDialog, _: DialogAction ->
                    presenter?.deleteFeed(mAdapter.data[position].id)
                }
                .show()
    }

    private fun showReportDialog(reason: String, position: Int) {
        MaterialDialog.Builder(this)
                .content(R.string.dialog_report_feed)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .onPositive { _: MaterialDialog, _: DialogAction ->
                    presenter?.reportFeed(mAdapter.data[position].id, reason)
                }
                .show()
    }

    override fun showFeeds(feeds: MutableList<Feed>) {
        // After a refresh, page is 0, so the list is replaced even if earlier pages had been
        // appended.
        if (page == 0) {
            mAdapter.setNewData(feeds)
        } else {
            mAdapter.addData(feeds)
        }
        // An empty page ends load-more, so no further pages are requested; a non-empty page lets
        // the next scroll ask for more.
        if (feeds.isEmpty()) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
        mRefresh.isRefreshing = false
    }

    /**
     * For example, if page 2 fails while load-more is running, page drops back to 1 and the retry
     * asks for 2 again; if a first load fails, page stays 0.
     */
    override fun onError(error: Throwable) {
        error.message?.let { toast(it) }
        // A failed load-more gives its page back, so that a retry asks for the same page again (a
        // failed thumb, watch or report leaves it).
        if (page > 0 && mAdapter.loadMoreView.loadMoreStatus == LoadMoreView.STATUS_LOADING) page--
        mAdapter.loadMoreFail()
        mRefresh.isRefreshing = false
    }

    /**
     * Only a toast is shown; the reported feed stays in the list.
     */
    override fun onReportSuccess() {
        toast(R.string.toast_report_success)
    }
}
