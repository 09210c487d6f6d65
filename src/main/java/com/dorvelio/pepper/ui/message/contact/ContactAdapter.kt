package com.dorvelio.pepper.ui.message.contact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.formatTimestamp
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.message.contact.ContactAdapter.ContactClickListener
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class ContactAdapter(layoutResId: Int) : BaseQuickAdapter<Map<TIMConversation, User>, BaseViewHolder>(layoutResId) {

    private var listener: ContactClickListener? = null

    private fun bindLastMessage(holder: BaseViewHolder, unread: Int, message: TIMMessage?) {
        if (message != null) {
            var msg = when (message.getElement(0).type) {
                TIMElemType.Text -> (message.getElement(0) as TIMTextElem).text
                TIMElemType.Image -> "[图片]"
                TIMElemType.Sound -> "[语音]"
                else -> "[未知消息]"
            }
            val ts = message.timestamp().formatTimestamp()
            holder.setGone(R.id.mInfoText, true)
            holder.setText(R.id.mInfoText, msg)
            holder.setText(R.id.mExtraText, ts)

            holder.setGone(R.id.mUnreadText, unread != 0)
            holder.setText(R.id.mUnreadText, if (unread < 100) unread.toString() else "…")
        } else {
            holder.setGone(R.id.mInfoText, false)
            // A reused row keeps no badge or time of the conversation it showed before.
            holder.setGone(R.id.mUnreadText, false)
            holder.setText(R.id.mExtraText, "")
        }
    }

    private fun bindUserInfo(holder: BaseViewHolder, user: User) {
        holder.getView<ImageView>(R.id.mAvatarImage).loadImage(user.avatar, true)
        holder.setText(R.id.mNickText, user.nick)

        if(ConfigStore.isMemberEnabled()) {
            holder.setTextColor(R.id.mNickText, mContext.resources.getColor(if (user.memberLevel != 0) R.color.accent else R.color.text))
            holder.setGone(R.id.mMemberImage, user.memberLevel != 0)
            holder.setImageResource(R.id.mMemberImage, if (user.memberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Map<TIMConversation, User>) {
        val conv: TIMConversation = item.keys.first()
        val convExt: TIMConversationExt = TIMConversationExt(conv)
        val user: User = item.values.first()

        bindUserInfo(holder, user)
        convExt.getLocalMessage(1, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess(messages: List<TIMMessage>) {
                bindLastMessage(holder, convExt.unreadMessageNum.toInt(), messages.firstOrNull())
            }
        })

        holder.getView<SwipeMenuLayout>(R.id.mDeleteLayout).isSwipeEnable = true

        holder.getView<View>(R.id.mDeleteText).onClick {
            listener?.onConversationDelete(holder.layoutPosition - headerLayoutCount, conv)
        }

        holder.getView<View>(R.id.mUserLayout).onClick {
            listener?.onUserClick(holder.layoutPosition - headerLayoutCount, user)
        }
    }

    fun setContactClickListener(listener: ContactClickListener) {
        this.listener = listener
    }

    interface ContactClickListener {
        fun onUserClick(position: Int, user: User)

        fun onConversationDelete(position: Int, conversation: TIMConversation)
    }
}
