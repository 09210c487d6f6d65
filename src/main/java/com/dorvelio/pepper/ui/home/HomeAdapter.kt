/*
 * Binds each User into one list row: avatar, certification label, city, nickname, member badge,
 * age and constellation, intro and watched state. Taps on the watch icon, chat icon and row root
 * go to an optional listener set through setListener; until it is set, taps do nothing.
 */
package com.dorvelio.pepper.ui.home

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.model.User
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class HomeAdapter(layoutResId: Int) : BaseQuickAdapter<User, BaseViewHolder>(layoutResId) {

    private var listener: OnItemActionListener? = null

    fun setListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: User) {
        helper.bindHolder(item)
    }

    private fun BaseViewHolder.bindHolder(item: User) {
        getView<ImageView>(R.id.mAvatarImage).loadImage(item.avatar, true)       //加载头像及认证
        // The label depends on two flags that each count only when equal to 1; for example,
        // videoStatus 1 with healthStatus 0 picks the video text, and neither flag at 1 picks
        // none.
        setText(R.id.mCertText, when {
            item.videoStatus == 1 && item.healthStatus != 1 -> R.string.text_certificated_video
            item.videoStatus != 1 && item.healthStatus == 1 -> R.string.text_certificated_health
            item.videoStatus == 1 && item.healthStatus == 1 -> R.string.text_certificated_both
            else -> R.string.text_certificated_none
        })
        setText(R.id.mLocationText, item.city)                          //地理位置
        setText(R.id.mNickText, item.nick)                              //用户昵称
        // Nickname colour and member badge are set only while membership is enabled.
        if (ConfigStore.isMemberEnabled()) {                            //会员状态
            setTextColor(R.id.mNickText, mContext.resources.getColor(if (item.memberLevel == 0) R.color.text else R.color.accent))
            // The badge shows for any nonzero memberLevel. Level 1 gets the normal icon and every
            // other nonzero level gets ic_member.
            setGone(R.id.mMemberImage, item.memberLevel != 0)
            setImageResource(R.id.mMemberImage, if (item.memberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
        }

        setText(R.id.mInfoText, "${item.age}岁/${item.constellation}")    //年龄/星座
        setText(R.id.mIntroText, item.intro)                                    //个人资料
        setImageResource(R.id.mWatchImage, if (item.watched) R.drawable.ic_thumb_selected else R.drawable.ic_thumb)
        getView<ImageView>(R.id.mWatchImage).setColorFilter(mContext.resources.getColor(if (item.watched) R.color.accent else R.color.text_light))
        // The position is read when the tap happens, not when the row is bound.
        getView<View>(R.id.mWatchImage).onClick {
            // Subtracting the header count turns an adapter position into a data index; with one
            // header, layoutPosition 3 gives index 2.
            listener?.onWatchClick(layoutPosition - headerLayoutCount)
        }
        getView<View>(R.id.mChatImage).onClick {
            listener?.onChatClick(layoutPosition - headerLayoutCount)
        }
        getView<View>(R.id.mRootLayout).onClick {
            listener?.onRootClick(layoutPosition - headerLayoutCount)
        }
    }

    /**
     * Each callback gets a data-list index, not an adapter position.
     */
    interface OnItemActionListener {
        fun onRootClick(position: Int)
        fun onWatchClick(position: Int)
        fun onChatClick(position: Int)
    }
}
