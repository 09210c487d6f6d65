/*
 * Binds each DateItem into an attendance row showing avatar, nick, an optional member badge, type,
 * location and formatted time. A status of 0 shows the accept and refuse buttons; any other status
 * shows a coloured label instead. Taps on those buttons and on the row are reported to the single
 * AttendListener given through setListener, and they do nothing until one is set.
 */
package com.dorvelio.pepper.ui.message.attend

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.formatTimestamp
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.model.DateItem
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class AttendAdapter(layoutResId: Int) : BaseQuickAdapter<DateItem, BaseViewHolder>(layoutResId) {

    private var listener: AttendListener? = null

    override fun convert(helper: BaseViewHolder, item: DateItem) {
        item.apply {
            val avatar = helper.getView<ImageView>(R.id.mAvatarImage)
            avatar.loadImage(userAvatar, true)
            helper.setText(R.id.mNickText, userNick)

            if (ConfigStore.isMemberEnabled()) {
                // Level 0 hides the badge. Level 1 uses the normal icon, and any other nonzero
                // level uses the other icon.
                helper.setVisible(R.id.mMemberImage, userMemberLevel != 0)
                helper.setImageResource(R.id.mMemberImage, if (userMemberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
            }

            helper.setText(R.id.mTitleText, R.string.text_attend)
            helper.setText(R.id.mTypeText, "$type")
            helper.setText(R.id.mLocationText, "$location")
            helper.setText(R.id.mTimeText, "${time.formatTimestamp("")}")
            helper.setGone(R.id.mExtraLayout, false)
            // status 0 still awaits an answer and shows the accept/refuse buttons instead of the status label
            helper.setGone(R.id.mAttendLayout, status == 0)
            helper.setGone(R.id.mStatusText, status != 0)
            helper.getView<View>(R.id.mAcceptText).onClick {
                // layoutPosition counts header rows, so subtracting headerLayoutCount gives the
                // index into the data list. For example, with one header the row at layoutPosition
                // 3 reports item 2. The position is read when the tap happens, not when the row is
                // bound.
                listener?.onAccept(helper.layoutPosition - headerLayoutCount)
            }
            helper.getView<View>(R.id.mRefuseText).onClick {
                listener?.onRefuse(helper.layoutPosition - headerLayoutCount)
            }
            helper.getView<View>(R.id.mRootLayout).onClick {
                listener?.onItemClick(helper.layoutPosition - headerLayoutCount)
            }
            // Any status other than 1 gets the refused styling. This includes 0, but the label is
            // hidden in that case.
            helper.setBackgroundRes(R.id.mStatusText, if (status == 1) R.drawable.ui_date_accept else R.drawable.ui_date_refuse)
            helper.setText(R.id.mStatusText, if (status == 1) R.string.text_date_accepted else R.string.text_date_refused)
        }
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setListener(listener: AttendListener) {
        this.listener = listener
    }

    /**
     * Each callback receives a zero-based index into the adapter's data, with header rows already
     * excluded.
     */
    interface AttendListener {

        fun onAccept(pos: Int)

        fun onRefuse(pos: Int)

        fun onItemClick(pos: Int)

    }

}
