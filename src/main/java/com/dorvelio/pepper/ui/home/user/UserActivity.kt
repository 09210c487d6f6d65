/*
 * Shows another user's profile and loads it as a chain: initViews asks the presenter for the user,
 * showUserInfo then requests that user's feeds, showFeedList requests their dates, and
 * showDateList stops the refresh spinner and records a visit. The loaded User is kept in one field
 * that the click handlers, dialogs and the WatchEvent subscriber all read, so it has to be
 * assigned before any of them run. Most actions first check
 * MemberPermissionDialog.isVideoDisabled() and show the sign dialog instead of going on. When
 * opened in content mode, the watch button returns RESULT_OK to the caller instead of toggling the
 * watch state.
 */
package com.dorvelio.pepper.ui.home.user

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v4.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.event.WatchEvent
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.model.DateItem
import com.dorvelio.pepper.model.Feed
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.VideoExplorerActivity
import com.dorvelio.pepper.ui.date.detail.DateDetailActivity
import com.dorvelio.pepper.ui.date.list.DateListActivity
import com.dorvelio.pepper.ui.feed.detail.FeedDetailActivity
import com.dorvelio.pepper.ui.feed.list.FeedListActivity
import com.dorvelio.pepper.ui.message.chat.ChatActivity
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R

import kotlinx.android.synthetic.main.activity_home_user.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.toast

class UserActivity : BaseActivity<ProfilePresenter>(true), ProfileContract.ProfileView {
    override fun getLayoutId(): Int =
        R.layout.activity_home_user

    override fun createPresenter() = ProfilePresenter()

    /**
     * Stays 0 when the "user" extra is missing.
     */
    private var userId = 0
    private var showContent = false
    /**
     * Assigned only in showUserInfo; showFeedList, showDateList, the menu dialogs and onWatchEvent
     * all read it, so they depend on a user having loaded first.
     */
    private lateinit var user: User


    companion object {
        /**
         * With content true the screen starts for a result with request code 3910 and gets the
         * "content" flag; otherwise only "user" is passed, so initViews reads content as false.
         */
        fun start(activity: Activity, content: Boolean, id: Int) {
            if (content) {
                activity.startActivityForResult<UserActivity>(
                    3910,
                    "content" to content, "user" to id
                )
            } else {
                activity.startActivity<UserActivity>(
                    "user" to id
                )
            }
        }

        /**
         * Same as the Activity variant, but the result for request code 3910 goes back through the
         * fragment.
         */
        fun start(fragment: Fragment, content: Boolean, id: Int) {
            if (content) {
                fragment.startActivityForResult<UserActivity>(
                    3910,
                    "content" to content, "user" to id
                )
            } else {
                fragment.startActivity<UserActivity>(
                    "user" to id
                )
            }
        }
    }

    override fun initViews() {
        showContent = intent.getBooleanExtra("content", false)
        userId = intent.getIntExtra("user", 0)
        mBackImage.onClick { finish() }
        mMenuImage.onClick { showMoreMenu() }
        // Pull to refresh restarts the whole chain from the user, so feeds, dates and the visit
        // are all fetched again.
        mRefresh.setOnRefreshListener { mPresenter?.loadUser(userId) }
        // The spinner is turned on before the first load because only showDateList and onError
        // turn it off.
        mRefresh.isRefreshing = true
        mPresenter?.loadUser(userId)
    }

    override fun showUserInfo(user: User) {
        this.user = user
        bindUser(this.user)
        // The next step uses the id from the response, not the userId extra.
        mPresenter?.loadFeedList(user.id)
    }

    override fun showFeedList(list: List<Feed>) {
        bindFeeds(list)
        // Reads the user field set in showUserInfo, so this callback must come after it.
        mPresenter?.loadDateList(user.id)
    }

    override fun showDateList(list: List<DateItem>) {
        mRefresh.isRefreshing = false
        bindDates(list)
        // A visit is recorded each time the chain completes, including every refresh, unless
        // isVideoDisabled is true.
        if (!MemberPermissionDialog.isVideoDisabled()) {
            mPresenter?.visitUser(user.id)
        }
    }

    override fun showReportSuccess() {
        toast(R.string.toast_report_success)
    }

    override fun showBlockSuccess() {
        toast(R.string.toast_block_success)
        finish()
    }

    /**
     * A failure at any step ends the chain, because each later load is requested only from the
     * previous success callback; the message is shown only when it is not null.
     */
    override fun onError(error: Throwable) {
        error.message?.let { toast(it) }
        mRefresh.isRefreshing = false
    }

    @SuppressLint("SetTextI18n")
    private fun bindUser(user: User) {
        mTitleText.text = user.nick
        mNickText.text = user.nick
        mAvatarImage.loadImage(user.avatar, true)
        mInfoText.text = getString(R.string.data_info_full, user.city, user.height)
        mIdText.text = "UID : ${user.id}"
        //是否开启会员
        if (ConfigStore.isMemberEnabled()) {
            // Level 0 gets a white nick and no badge; level 1 gets ic_member_normal, and any other
            // level, for example 2, gets ic_member.
            if (user.memberLevel == 0) {
                mNickText.textColorResource = android.R.color.white
                mMemberImage.setViewHidden()
            } else {
                mNickText.textColorResource = R.color.accent
                mMemberImage.showView()
                mMemberImage.imageResource =
                    if (user.memberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member
            }
        }
        //视频标签
        if (user.videoStatus == 1) {
            mPlayImage.showView()
            mPlayImage.onClick { openVideo(user) }
        } else {
            mPlayImage.setViewHidden()
        }
        mVideoText.textResource = if (user.videoStatus == 1) R.string.text_video_pass else R.string.text_video_none
        mHealthText.textResource = if (user.healthStatus == 1) R.string.text_health_pass else R.string.text_health_none
        //基本信息
        mAgeText.text = user.age.toString()
        mConstellationText.text = user.constellation
        //个人介绍
        mIntroText.text = user.intro
        //处理按钮状态
        mWatchImage.imageResource = if (user.watched) R.drawable.bt_watch_selected else R.drawable.bt_watch

        // Listeners are set again on every bindUser call, replacing the earlier ones, and each
        // captures the user passed in.
        mChatImage.onClick {
            openChat(user)
        }

        mWatchImage.onClick {
            // In content mode the button acts as a confirm and returns RESULT_OK, with no data, to
            // the screen that used start with content true.
            if (showContent) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                if (MemberPermissionDialog.isVideoDisabled()) {
                    showSignDialog(true)
                    return@onClick
                }
                // The current watched state is passed in and the icon is not changed here; it
                // changes when a matching WatchEvent arrives.
                mPresenter?.toggleWatch(user.id, user.watched)
            }
        }
    }

    private fun openChat(user: User) {
        if (MemberPermissionDialog.isVideoDisabled()) {
            showSignDialog(true)
            return
        }
        ChatActivity.start(this, user.id, user.nick, user.avatar, user.phone)
    }


    private fun bindFeeds(feeds: List<Feed>) {
        if (feeds.isEmpty()) {
            mRecentFeedLayout.setViewHidden(true)
            mFeedHintText.showView()
        } else {
            mRecentFeedLayout.showView()
            mFeedHintText.setViewHidden(true)

            // There are three fixed slots, and the indexed loop below expects the feed list to
            // hold at most three entries.
            val image = arrayOf(mRecentFeedImage0, mRecentFeedImage1, mRecentFeedImage2)
            val lock = arrayOf(mLockLayout0, mLockLayout1, mLockLayout2)
            //初始化
            image.forEach {
                it.setImageDrawable(null)
                it.setViewHidden(true)
                it.onClick { }
            }
            lock.forEach {
                it.setViewHidden(true)
            }
            // Each feed's thumbnail is the first entry of its comma-separated images string, and
            // visibility 2 is also passed to loadImage for that feed.
            feeds.forEachIndexed { index, feed ->
                image[index].loadImage(feed.images.split(",")[0], true, feed.visibility == 2)
                image[index].showView()
                image[index].onClick {
                    if (MemberPermissionDialog.isVideoDisabled()) {
                        showSignDialog(true)
                        return@onClick
                    }
                    // Visibility 2 feeds show the lock overlay and open only when
                    // checkPrivatePermission returns true.
                    if (feed.visibility == 2) {
                        if (MemberPermissionDialog.checkPrivatePermission(this@UserActivity)) openFeedDetail(
                            feed
                        )
                    } else {
                        openFeedDetail(feed)
                    }
                }
                if (feed.visibility == 2) {
                    lock[index].showView()
                } else {
                    lock[index].setViewHidden(true)
                }
            }
        }
        // Set in both branches, so "view more" still works when the user has no feeds.
        mViewMoreFeedLayout.onClick {
            if (MemberPermissionDialog.isVideoDisabled()) {
                showSignDialog(true)
                return@onClick
            }
            FeedListActivity.start(this@UserActivity, user.id, user.nick)
        }
    }

    private fun openFeedDetail(feed: Feed) {
        if (MemberPermissionDialog.isVideoDisabled()) {
            showSignDialog(true)
            return
        }
        FeedDetailActivity.start(
            this,
            feed,
            false
        )
    }


    /**
     * One or two dates fill that many slots; for any other non-empty size the hint is hidden and
     * both slots keep their earlier state.
     */
    private fun bindDates(dates: List<DateItem>) {
        if (dates.isEmpty()) {
            mDateItem0.setViewHidden()
            mDateItem1.setViewHidden()
            mDateHintText.showView()
        } else {
            mDateHintText.setViewHidden()
            if (dates.size == 1) {
                mDateItem0.showView()
                mDateItem1.setViewHidden()
                mDateItem0.setDate(dates[0])
                mDateItem0.onClick {
                    if (MemberPermissionDialog.isVideoDisabled()) {
                        showSignDialog(true)
                        return@onClick
                    }
                    openDateDetail(dates[0])
                }
            }
            if (dates.size == 2) {
                mDateItem0.showView()
                mDateItem1.showView()
                mDateItem0.setDate(dates[0])
                mDateItem1.setDate(dates[1])
                mDateItem0.onClick {
                    if (MemberPermissionDialog.isVideoDisabled()) {
                        showSignDialog(true)
                        return@onClick
                    }
                    openDateDetail(dates[0])
                }
                mDateItem1.onClick {
                    if (MemberPermissionDialog.isVideoDisabled()) {
                        showSignDialog(true)
                        return@onClick
                    }
                    openDateDetail(dates[1])
                }
            }
        }
        // As with feeds, this handler is bound whether or not any dates came back; 7002 is passed
        // to DateListActivity.start as it stands.
        mViewMoreDateLayout.onClick {
            if (MemberPermissionDialog.isVideoDisabled()) {
                showSignDialog(true)
                return@onClick
            }
            DateListActivity.start(this@UserActivity, user.nick, 7002, user.id)
        }
    }

    private fun openDateDetail(item: DateItem) {
        if (MemberPermissionDialog.isVideoDisabled()) {
            showSignDialog(true)
            return
        }
        DateDetailActivity.start(this, item.id)
    }

    private fun openVideo(user: User) {
        if (MemberPermissionDialog.isVideoDisabled()) {
            showSignDialog(true)
            return
        }
        // A video opens only when isVideoDisabled is false and checkVideoPermission also returns
        // true.
        if (MemberPermissionDialog.checkVideoPermission(this)) {
            VideoExplorerActivity.start(
                this,
                user.videoPath
            )
        }

    }


    private fun showMoreMenu() {
        if (MemberPermissionDialog.isVideoDisabled()) {
            showSignDialog(true)
            return
        }
        // Item 0 leads to block and item 1 leads to report; the item text is not used here.
        MaterialDialog.Builder(this)
            .items(getString(R.string.dialog_block), getString(R.string.dialog_report))
            .itemsCallback { _, _, which, text ->
                if (which == 0) {
                    showBlockDialog()
                }
                if (which == 1) {
                    showReportMenu()
                }
            }
            .show()
    }


    /**
     * Confirming sends the user's id and phone to the presenter; showBlockSuccess then closes this
     * screen.
     */
    private fun showBlockDialog() {
        MaterialDialog.Builder(this)
            .content(R.string.dialog_block_content)
            .positiveText(R.string.dialog_confirm)
            .negativeText(R.string.dialog_cancel)
            .onPositive { _, _ -> mPresenter?.blockUser(user.id, user.phone) }
            .show()
    }

    /**
     * The reasons come from R.array.enum_report, and the chosen item's text becomes the reason
     * string sent with the report.
     */
    private fun showReportMenu() {
        MaterialDialog.Builder(this)
            .items(R.array.enum_report)
            .itemsCallback { _, _, _, text ->
                showReportDialog(text.toString())
            }
            .show()
    }

    private fun showReportDialog(reason: String) {
        MaterialDialog.Builder(this)
            .content(R.string.dialog_report_content)
            .positiveText(R.string.dialog_confirm)
            .negativeText(R.string.dialog_cancel)
            .onPositive { _, _ -> mPresenter?.reportUser(user.id, reason) }
            .show()
    }


    /**
     * 事件接收
     */
    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        // Any ForceEvent closes this screen, whatever it carries.
        finish()
    }

    @Subscribe
    fun onWatchEvent(event: WatchEvent) {
        // Only events for the shown user count. For example, watched false becomes true, bindUser
        // then shows bt_watch_selected, and reloading the feeds runs the dates and visit steps
        // again.
        if (event.userId == user.id) {
            user.watched = !user.watched
            bindUser(user)
            mPresenter?.loadFeedList(user.id)
        }
    }


}
