package com.dorvelio.pepper.ui.message.visitor

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.formatTimestamp
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.model.User
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class VisitorAdapter(layoutResId: Int) : BaseQuickAdapter<User, BaseViewHolder>(layoutResId) {

    private var listener: VisitorClickListener? = null

    override fun convert(helper: BaseViewHolder, item: User) {
        helper.getView<ImageView>(R.id.mAvatarImage).loadImage(item.avatar, true)
        helper.setText(R.id.mNickText, item.nick)
        if (ConfigStore.isMemberEnabled()) {
            helper.setTextColor(R.id.mNickText, mContext.resources.getColor(if (item.memberLevel != 0) R.color.accent else R.color.text))
            helper.setGone(R.id.mMemberImage, item.memberLevel != 0)
            helper.setImageResource(R.id.mMemberImage, if (item.memberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
        }
        helper.setText(R.id.mInfoText, "${item.age}岁/${item.constellation}")
        helper.setText(R.id.mExtraText, item.visitedAt.formatTimestamp())

        // Every visitor but the first is locked unless the permission check passes
        helper.setGone(R.id.mLockLayout, helper.layoutPosition - headerLayoutCount != 0 && MemberPermissionDialog.checkVisitorPermission(null).not())
        helper.getView<View>(R.id.mUserLayout).onClick { listener?.onItemClick(helper.layoutPosition - headerLayoutCount) }
    }

    fun setVisitorClickListener(listener: VisitorClickListener) {
        this.listener = listener
    }

    interface VisitorClickListener {
        fun onItemClick(position: Int)
    }
}
