package com.dorvelio.pepper.ui.home.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.model.User
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Cards for SwipeFlingView, one per recommended user; the like buttons on a card go to the listener.
 */
class RecommendAdapter(private val context: Context, private var items: MutableList<User>,
                       private val listener: Listener) : BaseAdapter() {

    fun getItems() = items

    fun setItems(items: MutableList<User>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false)
        val user = items[position]
        view.findViewById<ImageView>(R.id.mAvatarImage).loadImage(user.avatar, false)
        view.findViewById<TextView>(R.id.mNickText).text = user.nick
        view.findViewById<TextView>(R.id.mInfoText).text = "${user.age}岁/${user.constellation}/${user.city}"
        view.findViewById<View>(R.id.mLikeImage).onClick { listener.onUserSwipe(user) }
        view.findViewById<View>(R.id.mSuperLikeImage).onClick { listener.onUserSuperSwipe(user) }
        return view
    }

    interface Listener {
        fun onUserSwipe(user: User)

        fun onUserSuperSwipe(user: User)
    }
}
