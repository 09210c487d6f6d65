/*
 * Binds each User to a row showing avatar, nickname, and age with constellation. When the member
 * feature is on, it also sets the nickname colour and a badge. Row clicks go to the listener given
 * through setListener.
 */
package com.dorvelio.pepper.ui.feed.thumb

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.model.User
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class ThumbListAdapter(layoutResId: Int) : BaseQuickAdapter<User, BaseViewHolder>(layoutResId) {

	private var listener: OnItemClickListener? = null

	override fun convert(holder: BaseViewHolder, item: User) {
		convertItem(holder, item)
	}

	private fun convertItem(helper: BaseViewHolder, item: User) = with(helper) {
		getView<ImageView>(R.id.mAvatarImage).loadImage(item.avatar, true, false)
		setText(R.id.mNickText, item.nick)

		if (ConfigStore.isMemberEnabled()) {
			// memberLevel 0 keeps the plain text colour and hides the badge. Level 1 gets the
			// normal badge, and any other non-zero level, such as 2, gets ic_member with the
			// accent colour.
			setTextColor(R.id.mNickText, mContext.resources.getColor(if (item.memberLevel != 0) R.color.accent else R.color.text))
			setGone(R.id.mMemberImage, item.memberLevel != 0)
			setImageResource(R.id.mMemberImage, if (item.memberLevel == 1) R.drawable.ic_member_normal else R.drawable.ic_member)
		}

		setText(R.id.mInfoText, "${item.age}岁/${item.constellation}")

		getView<View>(R.id.mUserLayout).onClick {
			// Subtracting the header count gives the data index, so with one header,
			// layoutPosition 3 reports 2. With no listener set, the click is dropped.
			listener?.onItemClick(layoutPosition - headerLayoutCount)
		}
	}

	fun setListener(listener: OnItemClickListener) {
		this.listener = listener
	}

	interface OnItemClickListener {
		fun onItemClick(position: Int)
	}
}
