/*
 * Binds each Feed item to a row for BaseQuickAdapter: author avatar, nick, age and constellation,
 * text, images, thumb and comment counts. Member styling is applied only when
 * ConfigStore.isMemberEnabled is true. Images are drawn locked under a rule computed per row. The
 * shared mExtraText view depends on feedType: a watch badge for type 0, a time-ago label for type
 * 1. Clicks reach the listener from setListener with the row's data index.
 */
package com.dorvelio.pepper.ui.feed

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.formatTimeAgo
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.Feed
import com.dorvelio.pepper.view.FeedView
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class FeedAdapter(
        private val feedType: Int,
        layoutId: Int
) : BaseQuickAdapter<Feed, BaseViewHolder>(layoutId) {

    /**
     * Stays null until setListener is called; until then every click handler below does nothing
     * because of the safe calls.
     */
    private var listener: OnFeedActionListener? = null

    fun setListener(listener: OnFeedActionListener) {
        this.listener = listener
    }

    /**
     * BaseQuickAdapter calls convert for each row it binds, so all the per-row work sits in
     * bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: Feed) = bindItem(helper, item)

    @SuppressLint("SetTextI18n")
    private fun bindItem(helper: BaseViewHolder, item: Feed) {
        helper.getView<ImageView>(R.id.mAvatarImage)
                .loadImage(item.userAvatar, crop = true)
        helper.setText(R.id.mNickText, item.userNick)

        // A member level of 0 means no badge and the plain text colour. Level 1 gets
        // ic_member_normal, and any other non-zero level gets ic_member.
        if (ConfigStore.isMemberEnabled) {
            helper.setTextColor(R.id.mNickText,
                    mContext.resources.getColor(if (item.userMemberLevel != 0) R.color.accent else R.color.text))
            helper.setGone(R.id.mMemberImage, item.userMemberLevel != 0)
            helper.setImageResource(R.id.mMemberImage,
                    if (item.userMemberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
        }

        helper.setText(R.id.mInfoText, "${item.userAge}岁/${item.userConstellation}")
        helper.setText(R.id.mContentText, item.content)
        // setGone's flag means "visible", so the content view is shown only when the text is not
        // null or blank.
        helper.setGone(R.id.mContentText, !item.content.isNullOrBlank())
        // The images are locked only when all three hold: the permission check returns false, the
        // feed is not the signed-in user's own, and visibility equals 2. The same flag is passed
        // to the click callbacks.
        val cantSeeImage = !MemberPermissionDialog.checkPrivatePermission(null) &&
                item.userId != UserSession.userId &&
                item.visibility == 2
        // An empty images string splits into one empty element, not an empty list.
        helper.getView<FeedView>(R.id.mFeedView).setImages(item.images.split(","), cantSeeImage)
        helper.setText(R.id.mThumbText, item.thumbCount.toString())
        helper.setImageResource(R.id.mThumbImage, if (item.thumbed) R.drawable.ic_thumb_selected else R.drawable.ic_thumb)
        helper.setText(R.id.mCommentText, item.commentCount.toString())

        // For any feedType other than 0 or 1, mExtraText keeps whatever content the row's layout
        // gives it.
        if (feedType == 0) {
            helper.setText(R.id.mExtraText, if (item.userWatched) R.string.text_watched else R.string.text_not_watched)
            helper.setTextColor(R.id.mExtraText,
                    mContext.resources.getColor(if (item.userWatched) R.color.accent else R.color.text_light))
            helper.setBackgroundRes(R.id.mExtraText,
                    if (item.userWatched) R.drawable.ui_border_accent else R.drawable.ui_border_light)
            // The watch badge shows only on other users' feeds.
            helper.setGone(R.id.mExtraText, item.userId != UserSession.userId)

            helper.getView<View>(R.id.mExtraText)
                    .onClick { listener?.onExtraClick(helper.layoutPosition - headerLayoutCount) }
        }

        if (feedType == 1) {
            helper.setText(R.id.mExtraText, item.time.formatTimeAgo())
        }

        helper.getView<View>(R.id.mThumbLayout)
                .onClick { listener?.onThumbClick(helper.layoutPosition - headerLayoutCount, cantSeeImage) }
        helper.getView<View>(R.id.mCommentLayout)
                .onClick { listener?.onCommentClick(helper.layoutPosition - headerLayoutCount, cantSeeImage) }
        helper.getView<View>(R.id.mMenuImage)
                .onClick { listener?.onMenuClick(helper.layoutPosition - headerLayoutCount, cantSeeImage) }
        helper.getView<View>(R.id.mRootLayout)
                .onClick { listener?.onRootClick(helper.layoutPosition - headerLayoutCount, cantSeeImage) }
    }

    /**
     * Every callback except onExtraClick also receives the row's cantSeeImage flag, so the
     * receiver can react to locked images.
     */
    interface OnFeedActionListener {
        fun onThumbClick(position: Int, cantSeeImage: Boolean)

        fun onCommentClick(position: Int, cantSeeImage: Boolean)

        fun onMenuClick(position: Int, cantSeeImage: Boolean)

        fun onRootClick(position: Int, cantSeeImage: Boolean)

        fun onExtraClick(position: Int)
    }

}
