/*
 * Binds each User into a list row showing avatar, nick, age/constellation and how long ago they
 * watched, adding member styling only when membership is enabled in ConfigStore. Taps on a row's
 * user area go to the one registered listener, with header rows subtracted from the position; with
 * no listener set, taps do nothing.
 */
package com.dorvelio.pepper.ui.message.watch

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.formatTimeAgo
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.model.User
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Only mode 11 changes behaviour here, by enabling the lock overlay.
 */
class WatchAdapter(layoutResId: Int, private val mode: Int) : BaseQuickAdapter<User, BaseViewHolder>(layoutResId) {

    private var listener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: User) {
        helper.getView<ImageView>(R.id.mAvatarImage).loadImage(item.avatar, true)
        helper.setText(R.id.mNickText, item.nick)
        if (ConfigStore.isMemberEnabled()) {
            // Any nonzero memberLevel gets the accent colour and a visible badge; level 1 shows
            // the normal badge, and every other nonzero level shows the other badge.
            helper.setTextColor(R.id.mNickText, mContext.resources.getColor(if (item.memberLevel != 0) R.color.accent else R.color.text))
            helper.setGone(R.id.mMemberImage, item.memberLevel != 0)
            helper.setImageResource(R.id.mMemberImage, if (item.memberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
        }
        helper.setText(R.id.mInfoText, "${item.age}岁/${item.constellation}")
        helper.setText(R.id.mExtraText, item.watchedAt.formatTimeAgo())
        // In mode 11 the lock overlay is shown on every entry but the first unless the permission check passes
        helper.setGone(R.id.mLockLayout, mode == 11 && helper.layoutPosition - headerLayoutCount != 0 && !MemberPermissionDialog.checkWatchPermission(null))
        helper.getView<View>(R.id.mUserLayout).onClick {
            // The position is read when the tap happens, so it follows the row if items shift
            // after binding.
            listener?.onItemClick(helper.layoutPosition - headerLayoutCount)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
