/*
 * Binds DateItem records into list rows in one of two layouts, chosen once by extraMode at
 * construction. In extra mode a row shows the creation time and a DateItemView inside a
 * swipe-to-delete menu. Otherwise it shows the user's profile and the item's details, plus a
 * status label when swipeEnabled is set. Taps go to the single OnDateActionListener given through
 * setListener, as data indices: the header count is taken off the layout position.
 */
package com.dorvelio.pepper.ui.date

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.formatTimestamp
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.model.DateItem
import com.dorvelio.pepper.view.DateItemView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 邀约适配器
 */
class DateAdapter(layoutResId: Int, private val extraMode: Boolean, private val swipeEnabled: Boolean)
    : BaseQuickAdapter<DateItem, BaseViewHolder>(layoutResId)
{
    /**
     * Both callbacks receive indices into the data list, not adapter positions.
     */
    interface OnDateActionListener {
        fun onItemClick(position: Int)
        fun onDeleteClick(position: Int)
    }
    
    /**
     * Null until setListener is called; until then the safe calls drop every click.
     */
    private var listener: OnDateActionListener? = null
    fun setListener(listener: OnDateActionListener) {
        this.listener = listener
    }
    
    /**
     * Click handlers are attached again on every bind. The position is read only when the click
     * happens, so a recycled holder reports the row it shows now.
     */
    override fun convert(holder: BaseViewHolder, item: DateItem) {
        if (extraMode) {
            holder.setText(R.id.mExtraText, item.createdAt.formatTimestamp(""))
            holder.getView<DateItemView>(R.id.mDateItem).setDate(item)
            holder.getView<DateItemView>(R.id.mDateItem).setTransparent(true)
            // Swiping, and with it the delete action, works only when swipeEnabled is true.
            holder.getView<SwipeMenuLayout>(R.id.mDeleteLayout).setSwipeEnable(swipeEnabled)
            // coroutine click handlers
            holder.getView<View>(R.id.mDeleteText).onClick {
                // With one header, layoutPosition 3 becomes data index 2.
                listener?.onDeleteClick(holder.layoutPosition - headerLayoutCount)
            }
            holder.getView<View>(R.id.mDateItem).onClick {
                listener?.onItemClick(holder.layoutPosition - headerLayoutCount)
            }
        } else {
            holder.getView<ImageView>(R.id.mAvatarImage).loadImage(item.userAvatar, true)
            holder.setText(R.id.mNickText, item.userNick)
            holder.setText(R.id.mCityText, item.userCity)
            holder.setText(R.id.mAgeText, "${item.userAge}")
            // When membership is off, the visibility and image of mMemberImage are left as the
            // layout or an earlier bind set them.
            if (ConfigStore.isMemberEnabled()) {
                holder.setVisible(R.id.mMemberImage, item.userMemberLevel != 0)
                // Level 0 hides the badge; level 1 gets the normal icon; any other level gets
                // ic_member.
                holder.setImageResource(R.id.mMemberImage, when (item.userMemberLevel) {
                    1 -> R.drawable.ic_member_normal
                    else -> R.drawable.ic_member
                })
            }
            holder.setText(R.id.mTitleText, item.title)
            holder.setText(R.id.mTypeText, "${item.type}")
            holder.setText(R.id.mLocationText, "${item.location}")
            holder.setText(R.id.mTimeText, "${item.time.formatTimestamp("")}")
            holder.getView<View>(R.id.mRootLayout).onClick {
                listener?.onItemClick(holder.layoutPosition - headerLayoutCount)
            }
            
            // Hides the extra and attend layouts and shows the status label.
            if (swipeEnabled) {
                holder.setGone(R.id.mExtraLayout, false)
                holder.setGone(R.id.mAttendLayout, false)
                holder.setGone(R.id.mStatusText, true)
                // These defaults cover every status except 1 and 2, such as 0.
                var statusBg = R.drawable.ui_date_none
                var statusText = R.string.text_date_none
                when (item.status) {
                    1 -> {
                        statusBg = R.drawable.ui_date_accept
                        statusText = R.string.text_date_accepted_full
                    }
                    2 -> {
                        statusBg = R.drawable.ui_date_refuse
                        statusText = R.string.text_date_refused_full
                    }
                }
                holder.setText(R.id.mStatusText, statusText)
                holder.setBackgroundRes(R.id.mStatusText, statusBg)
            }
        }
    }
}
