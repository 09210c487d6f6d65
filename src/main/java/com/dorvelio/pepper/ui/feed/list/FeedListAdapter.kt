/*
 * Binds each Feed item into a list row, showing its time, text, images, thumb and comment counts,
 * and forwards taps on four row areas to a single registered OnActionListener. While binding, it
 * works out whether the feed's images are locked for the current viewer and passes that flag both
 * to the image view and to every click callback.
 */
package com.dorvelio.pepper.ui.feed.list

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.formatTimestamp
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.Feed
import com.dorvelio.pepper.view.FeedView
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class FeedListAdapter(layoutRId: Int) : BaseQuickAdapter<Feed, BaseViewHolder>(layoutRId) {

    /**
     * Each callback receives the item's index in the data list, not in the adapter, together with
     * the locked flag from binding time.
     */
    interface OnActionListener {
        fun onThumbClick(position: Int, locked: Boolean)
        fun onCommentClick(position: Int, locked: Boolean)
        fun onMenuClick(position: Int, locked: Boolean)
        fun onRootClick(position: Int, locked: Boolean)
    }

    /**
     * Nullable until setOnActionListener is called, so taps before that are ignored.
     */
    private var listener: OnActionListener? = null

    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    public override fun convert(holder: BaseViewHolder, item: Feed) {
        bindFeed(holder, item)
    }

    protected fun bindFeed(helper: BaseViewHolder, item: Feed) {
        helper.apply {
            setText(R.id.mExtraText, item.time.formatTimestamp(""))
            val content = item.content
            setText(R.id.mContentText, content)
            setGone(R.id.mContentText, !content.isNullOrBlank())

            // 判断是否上锁
            val isVipUser = MemberPermissionDialog.checkPrivatePermission(null)
            // 不是VIP也不是自己，且动态为私密（visibility == 2）
            val isLocked =
                    (isVipUser || item.userId == UserSession.getUserId() || item.visibility != 2).not()
            // Locked is true only when the viewer is neither VIP nor the author and visibility is
            // 2. An empty images string still splits into one empty entry.
            getView<FeedView>(R.id.mFeedView).setImages(item.images.split(","), isLocked)

            setText(R.id.mThumbText, item.thumbCount.toString())
            setImageResource(
                    R.id.mThumbImage,
                    if (item.thumbed) R.drawable.ic_thumb_selected else R.drawable.ic_thumb
            )
            setText(R.id.mCommentText, item.commentCount.toString())

            // Subtracting headerLayoutCount at click time turns the row position into a data
            // index, so layout position 3 with one header gives 2.
            getView<View>(R.id.mThumbLayout).onClick {
                listener?.onThumbClick(layoutPosition - headerLayoutCount, isLocked)
            }
            getView<View>(R.id.mCommentLayout).onClick {
                listener?.onCommentClick(layoutPosition - headerLayoutCount, isLocked)
            }
            getView<View>(R.id.mMenuImage).onClick {
                listener?.onMenuClick(layoutPosition - headerLayoutCount, isLocked)
            }
            getView<View>(R.id.mRootLayout).onClick {
                listener?.onRootClick(layoutPosition - headerLayoutCount, isLocked)
            }
        }
    }

}
