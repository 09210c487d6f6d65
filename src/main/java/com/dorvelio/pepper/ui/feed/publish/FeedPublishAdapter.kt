/*
 * Binds each string of the publish grid to one square image cell. The "action:add" placeholder
 * shows a plus icon that asks for more photos, while a path loads as an image with a remove
 * button. Clicks go to the Listener set by the activity, along with the cell's index in the data
 * list.
 */
package com.dorvelio.pepper.ui.feed.publish

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvelio.pepper.view.SquareImageView
import com.dorvelio.pepper.ext.loadImage
import com.wanimal.travel.R
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick

class FeedPublishAdapter(layoutId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutId)
{
    private var listener: Listener? = null

    fun setListener(listener: Listener)
    {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String)
    {
        bindItem(holder, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: String)
    {
        val view = helper.getView<SquareImageView>(R.id.mImage)

        if (item == "action:add")
        {
            view.imageResource  = R.drawable.ui_plus
            view.onClick        { listener?.onAddPhoto() }
        }
        else
        {
            view.loadImage(item, false)
            // The position is read at click time and the header count is subtracted, so it indexes
            // the data list even after earlier items are removed.
            view.onClick        { listener?.onPreviewPhoto(helper.layoutPosition -
                    headerLayoutCount) }
        }

        val removeImage = helper.getView<ImageView>(R.id.mRemoveImage)

        // The placeholder has no remove button, so onRemovePhoto is only reached for real paths.
        removeImage.visibility = if (item == "action:add") View.GONE
                                 else View.VISIBLE
        removeImage.onClick {
            listener?.onRemovePhoto(helper.layoutPosition - headerLayoutCount)
        }
    }

    interface Listener
    {
        fun onAddPhoto()

        fun onPreviewPhoto(position: Int)

        fun onRemovePhoto(position: Int)
    }
}
