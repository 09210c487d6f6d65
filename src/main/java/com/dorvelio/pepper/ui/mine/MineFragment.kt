/*
 * Shows the signed-in user's own page: a profile header, the video and health verification rows, a
 * member entry and three recent feed image slots. The user comes from UserSession when the
 * fragment is created and again on each ChangeEvent UPDATE. The click lambdas read that field only
 * when tapped, so they act on the latest copy. loadData binds from the cached user first, then
 * asks MinePresenter for user info and the feed list, which come back through showFeedList or
 * onError. Feed delete and publish events refresh only the image strip.
 */
package com.dorvelio.pepper.ui.mine

import android.annotation.SuppressLint

import com.dorvelio.pepper.base.BaseFragment
import com.dorvelio.pepper.event.ChangeEvent
import com.dorvelio.pepper.event.DeleteFeedEvent
import com.dorvelio.pepper.event.FeedPublishedEvent
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.ext.startImagePickerForResult
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.Feed
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.ImageExplorerActivity
import com.dorvelio.pepper.ui.date.list.DateListActivity
import com.dorvelio.pepper.ui.feed.detail.FeedDetailActivity
import com.dorvelio.pepper.ui.feed.list.FeedListActivity
import com.dorvelio.pepper.ui.feed.publish.FeedPublishActivity
import com.dorvelio.pepper.ui.mine.health.HealthActivity
import com.dorvelio.pepper.ui.mine.member.MemberActivity
import com.dorvelio.pepper.ui.mine.profile.ProfileActivity
import com.dorvelio.pepper.ui.mine.video.VideoActivity
import com.wanimal.travel.R

import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.toast
import org.jetbrains.anko.textColorResource

class MineFragment : BaseFragment(true), MineContract.MineView {
    /**
     * Cached session user. While it is null, the header stays unbound and no click listeners are
     * installed, because both bind methods check it first.
     */
    private var user: User? = null

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    init {
        user = UserSession.loadUser()
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter()
    }

    /**
     * Binds from the cached user before the presenter requests. The presenter calls use a safe
     * call, so nothing is requested when it is absent.
     */
    override fun loadData() {
        bindUserInfo()
        bindClickListeners()
        (presenter as MinePresenter?)?.loadUserInfo()
        (presenter as MinePresenter?)?.loadFeedList()
    }

    /**
     * A reload refreshes only the feed list; the header is rebound by onUserEvent instead.
     */
    override fun onReload() {
        super.onReload()
        (presenter as MinePresenter?)?.loadFeedList()
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserInfo() {
        // The member row and its divider follow the config flag on every bind, even when no user
        // is loaded.
        if (ConfigStore.isMemberEnabled()) {
            mMemberLayout.showView()
            mMemberDivider.showView()
        } else {
            mMemberLayout.setViewHidden()
            mMemberDivider.setViewHidden()
        }

        user?.let { user ->
            mAvatarImage.loadImage(user.avatar, true)
            mAvatarImage.onClick {
                // Reads the field rather than the let parameter, so after a ChangeEvent the newest
                // avatar is opened.
                ImageExplorerActivity.start(requireActivity(), 2, listOf(this@MineFragment.user!!.avatar), 0)
            }
            mNickText.text = user.nick
            // Level 0 hides the badge, level 1 shows the normal badge, and any other level, such
            // as 2, shows the other drawable. The nick colour follows the same zero test.
            if (user.memberLevel != 0) {
                mMemberImage.showView()
                mMemberImage.setImageResource(if (user.memberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
            } else {
                mMemberImage.setViewHidden()
            }
            mNickText.textColorResource = if (user.memberLevel != 0) R.color.accent else R.color.text
            // The two parts are joined with no separator, so province "X" and city "Y" show as
            // "XY".
            mLocationText.text = user.province + user.city
            mVideoText.setText(when (user.videoStatus) {
                User.STATUS_CERTIFICATION_PASS -> R.string.text_video_pass
                User.STATUS_CERTIFICATION_RING -> R.string.text_video_ring
                User.STATUS_CERTIFICATION_FAIL -> R.string.text_video_fail
                else -> R.string.text_video_none
            })
            // Only a passed check gets the light colour; pending, failed or unknown states keep
            // the accent colour. The health row below follows the same rule.
            mVideoText.textColorResource = if (user.videoStatus == User.STATUS_CERTIFICATION_PASS) R.color.text_light else R.color.accent
            mHealthText.setText(when (user.healthStatus) {
                User.STATUS_CERTIFICATION_NONE -> R.string.text_health_none
                User.STATUS_CERTIFICATION_PASS -> R.string.text_health_pass
                User.STATUS_CERTIFICATION_RING -> R.string.text_health_ring
                User.STATUS_CERTIFICATION_FAIL -> R.string.text_health_fail
                else -> R.string.text_health_none
            })
            mHealthText.textColorResource = if (user.healthStatus == User.STATUS_CERTIFICATION_PASS) R.color.text_light else R.color.accent
        }
    }

    private fun bindClickListeners() {
        if (user != null) {
            mUserLayout.onClick {
                ProfileActivity.start(requireActivity(), null, ProfileActivity.MODE_EDIT)
            }
            mVideoLayout.onClick {
                // While the video check is pending, a tap only toasts the current label instead of
                // opening VideoActivity.
                if (user!!.videoStatus == User.STATUS_CERTIFICATION_RING) {
                    toast(mVideoText.text)
                } else {
                    VideoActivity.start(requireActivity())
                }
            }
            mHealthLayout.onClick {
                // Only a user with no health submission can open HealthActivity; any other status,
                // including failed, toasts the label.
                if (user!!.healthStatus == User.STATUS_CERTIFICATION_NONE) {
                    HealthActivity.start(requireActivity())
                } else {
                    toast(mHealthText.text)
                }
            }
            mViewMoreLayout.onClick {
                FeedListActivity.start(requireActivity(), user!!.id, "我")
            }
            mPublishText.onClick {
                // This request code must match the one tested in onPathsSelected, which passes the
                // picked paths to FeedPublishActivity.
                startImagePickerForResult(9002)
            }
            mMemberLayout.onClick {
                MemberActivity.start(requireActivity(), false)
            }
            mDateLayout.onClick {
                DateListActivity.start(requireActivity(), "我", DateListActivity.MODE_BOTH, user!!.id)
            }
            mSettingsLayout.onClick {
                SettingsActivity.start(requireActivity())
            }
        }
    }

    override fun onPathsSelected(requestCode: Int, paths: ArrayList<String>) {
        super.onPathsSelected(requestCode, paths)
        when (requestCode) {
            9002 -> {
                FeedPublishActivity.start(requireActivity(), paths)
            }
        }
    }

    override fun onError(error: Throwable) {
        // Errors without a message are dropped with no toast.
        error.message?.let {
            toast(it)
        }
    }

    override fun showFeedList(feeds: List<Feed>) {
        // An empty list swaps the recent strip for the publish prompt.
        if (feeds.isEmpty()) {
            mRecentLayout.setViewHidden(true)
            mPublishLayout.showView()
        } else {
            mRecentLayout.showView()
            mPublishLayout.setViewHidden(true)
            // Clear and hide every slot before filling them with the latest feeds
            listOf(mRecentImage0, mRecentImage1, mRecentImage2).forEach {
                it.setImageDrawable(null)
                it.setViewHidden(true)
                // Replacing the listener with an empty one stops a slot left over from a longer
                // earlier list from opening a stale feed.
                it.onClick { }
            }
            // Feed i fills slot i with the first entry of its comma-separated images; for example,
            // "a.jpg,b.jpg" gives "a.jpg".
            feeds.forEachIndexed { index, feed ->
                listOf(mRecentImage0, mRecentImage1, mRecentImage2)[index].loadImage(feed.images.split(",")[0], true)
                listOf(mRecentImage0, mRecentImage1, mRecentImage2)[index].showView()
                listOf(mRecentImage0, mRecentImage1, mRecentImage2)[index].onClick {
                    FeedDetailActivity.start(requireActivity(), feed, false)
                }
            }
        }
    }

    /**
     * Deleting a feed changes the user's own feeds, so it refreshes the strip at once when ready;
     * otherwise it only sets the reload flag.
     */
    @Subscribe
    fun onDeleteEvent(event: DeleteFeedEvent) {
        if (isReady()) {
            onReload()
        } else {
            setNeedsReload(true)
        }
    }

    /**
     * Handled like onDeleteEvent, since a newly published feed also changes the recent strip.
     */
    @Subscribe
    fun onPublishEvent(event: FeedPublishedEvent) {
        if (isReady()) {
            onReload()
        } else {
            setNeedsReload(true)
        }
    }

    /**
     * Delivered on the main thread because it rebinds views; change types other than UPDATE are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: ChangeEvent) {
        if (event.type == ChangeEvent.ChangeType.UPDATE) {
            user = UserSession.loadUser()
            bindUserInfo()
            // Listeners are installed again so that a user who was null at creation gets them once
            // loaded.
            bindClickListeners()
        }
    }
}
