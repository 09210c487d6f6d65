/*
 * Binds each blocked User to a row and forwards taps on its revert icon to the OnRemoveListener as
 * a data index. Member colouring and badges apply only while ConfigStore reports membership as
 * enabled.
 */
package com.dorvelio.pepper.ui.mine.blacklist

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.model.User
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 黑名单适配器
 *
 */
class BlacklistAdapter(layoutResId: Int) : BaseQuickAdapter<User, BaseViewHolder>(layoutResId) {
    /**
     * Stays null until setOnRemoveListener is called, and taps in that time do nothing.
     */
    private var listener: OnRemoveListener? = null

    fun setOnRemoveListener(listener: OnRemoveListener) {
        this.listener = listener
    }

    /**
     * 列表项
     */
    override fun convert(helper: BaseViewHolder, item: User) = helper.run {
        //头像
        getView<ImageView>(R.id.mAvatarImage).loadImage(item.avatar, true)
        // 昵称
        setText(R.id.mNickText, item.nick)

        // 会员昵称颜色和标识
        if (ConfigStore.isMemberEnabled()) {
            // A memberLevel of 0 uses the normal text colour, and any other level uses the accent
            // colour.
            setTextColor(R.id.mNickText, mContext.resources.getColor(if (item.memberLevel == 0) R.color.text else R.color.accent))
            setGone(R.id.mMemberImage, item.memberLevel != 0)
            // Level 1 gets the normal badge, and every other level gets the ic_member badge.
            setImageResource(R.id.mMemberImage, if (item.memberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
        }

        setText(R.id.mInfoText, "${item.age}岁/${item.constellation}")
        getView<View>(R.id.mRevertImage).onClick {
            // Subtracting the header count turns the row position into an index into adapter.data,
            // as onRemove expects. With one header, layoutPosition 3 gives index 2.
            listener?.onRemove(layoutPosition - headerLayoutCount)
        }
    }

    interface OnRemoveListener {
        fun onRemove(position: Int)
    }
}
