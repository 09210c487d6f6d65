/*
 * Lays out up to nine images in a grid of slots, where a slot is the same index across the
 * layouts, imageViews and checkBoxes arrays. setImages shows one row per three images and loads
 * each string into its slot. When locked, it blurs the images, shows the lock overlay and wires
 * taps to the item listener. setEnable switches between browsing, where a tap reports the position
 * and the full list, and selecting, where a tap toggles that slot's checkbox and reports the new
 * state. The listener must be set before setImages, because taps are wired only there.
 */
package com.dorvelio.pepper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorvelio.pepper.ResourceIds.ViewIds
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.wanimal.travel.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class FeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Index i in these three arrays is one grid slot. The row thresholds in setImages treat slots
     * 0–2 as row 0, 3–5 as row 1 and 6–8 as row 2.
     */
    private var layouts: Array<FrameLayout> = emptyArray()
    private var imageViews: Array<ImageView> = emptyArray()
    private var checkBoxes: Array<CheckBox> = emptyArray()

    private var itemClickListener: OnItemActionListener? = null
    /**
     * Read by the tap handlers at tap time, so setEnable changes tap behaviour without calling
     * setImages again.
     */
    private var enabled = false

    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_feed, this, true)

        layouts = arrayOf(
            findView(ViewIds.mImageLayout0) as FrameLayout,
            findView(ViewIds.mImageLayout1) as FrameLayout,
            findView(ViewIds.mImageLayout2) as FrameLayout,
            findView(ViewIds.mImageLayout3) as FrameLayout,
            findView(ViewIds.mImageLayout4) as FrameLayout,
            findView(ViewIds.mImageLayout5) as FrameLayout,
            findView(ViewIds.mImageLayout6) as FrameLayout,
            findView(ViewIds.mImageLayout7) as FrameLayout,
            findView(ViewIds.mImageLayout8) as FrameLayout
        )
        imageViews = arrayOf(
            findView(ViewIds.mImage0) as SquareImageView,
            findView(ViewIds.mImage1) as SquareImageView,
            findView(ViewIds.mImage2) as SquareImageView,
            findView(ViewIds.mImage3) as SquareImageView,
            findView(ViewIds.mImage4) as SquareImageView,
            findView(ViewIds.mImage5) as SquareImageView,
            findView(ViewIds.mImage6) as SquareImageView,
            findView(ViewIds.mImage7) as SquareImageView,
            findView(ViewIds.mImage8) as SquareImageView
        )
        checkBoxes = arrayOf(
            findView(ViewIds.mCheck0) as CheckBox,
            findView(ViewIds.mCheck1) as CheckBox,
            findView(ViewIds.mCheck2) as CheckBox,
            findView(ViewIds.mCheck3) as CheckBox,
            findView(ViewIds.mCheck4) as CheckBox,
            findView(ViewIds.mCheck5) as CheckBox,
            findView(ViewIds.mCheck6) as CheckBox,
            findView(ViewIds.mCheck7) as CheckBox,
            findView(ViewIds.mCheck8) as CheckBox
        )
    }

    // Looks up a child view by id, caching the result.
    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored but not relied on, because this check retries findViewById for
        // that id on the next call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * dataList must hold at most nine entries, since a tenth would index past the nine-slot arrays
     * in the loop below. Entries fill slots in the collection's iteration order.
     */
    fun setImages(dataList: Collection<String>, locked: Boolean) {
        this.setViewHidden()

        (findView(ViewIds.mLayout0) as LinearLayout).setViewHidden()
        (findView(ViewIds.mLayout1) as LinearLayout).setViewHidden()
        (findView(ViewIds.mLayout2) as LinearLayout).setViewHidden()
        // Resets the slots before the loop re-shows one slot per entry: slots 0–2 get false passed
        // to setViewHidden and slots 3–8 get true.
        var index = 0
        layouts.forEach {
            it.setViewHidden(index >= 3)
            index++
        }

        if (dataList.isEmpty()) {
            this.setViewHidden()
            (findView(ViewIds.mLayout0) as LinearLayout).setViewHidden()
            (findView(ViewIds.mLayout1) as LinearLayout).setViewHidden()
            (findView(ViewIds.mLayout2) as LinearLayout).setViewHidden()
        } else {
            this.showView()
            (findView(ViewIds.mLayout0) as LinearLayout).showView()

            // Rows follow the image count: 1–3 images use row 0 only, 4–6 add row 1, and 7–9 add
            // row 2. For example, 5 images show rows 0 and 1, and the loop shows slots 0–4.
            if (4 <= dataList.size && 9 >= dataList.size) {
                (findView(ViewIds.mLayout1) as LinearLayout).showView()
            } else {
                (findView(ViewIds.mLayout1) as LinearLayout).setViewHidden()
            }

            if (7 <= dataList.size && 9 >= dataList.size) {
                (findView(ViewIds.mLayout2) as LinearLayout).showView()
            } else {
                (findView(ViewIds.mLayout2) as LinearLayout).setViewHidden()
            }
        }

        if (locked) {
            (findView(ViewIds.mLockLayout) as FrameLayout).showView()
        } else {
            (findView(ViewIds.mLockLayout) as FrameLayout).setViewHidden()
        }

        var position = 0
        dataList.forEach {
            layouts[position].showView()
            // blur follows locked, so a locked grid shows blurred images beneath the lock overlay.
            imageViews[position].loadImage(it, crop = true, blur = locked)

            // Taps are wired only if a listener already exists. A listener registered after
            // setImages gets no taps from these slots until setImages runs again.
            if (itemClickListener != null) {
                // Copies the loop counter so each handler keeps its own slot index instead of the
                // final value of the shared position variable.
                val p = position
                imageViews[position].onClick {
                    if (enabled) {
                        checkBoxes[p].isChecked = !checkBoxes[p].isChecked
                        itemClickListener?.onCheckChanged(p, checkBoxes[p].isChecked)
                    } else {
                        // The list is rebuilt from dataList at tap time, in the same order the
                        // slots were filled.
                        itemClickListener?.onItemsClick(p, dataList.toList())
                    }
                }
            }
            position++
        }
    }

    /**
     * Checkboxes are visible only in selection mode, and leaving that mode does not clear their
     * checked state.
     */
    fun setEnable(enable: Boolean) {
        enabled = enable
        checkBoxes.forEach {
            if (enabled) {
                it.showView()
            } else {
                it.setViewHidden()
            }
        }
    }

    fun setItemClickListener(listener: OnItemActionListener) {
        itemClickListener = listener
    }

    interface OnItemActionListener {
        fun onItemsClick(pos: Int, imageList: List<String>)
        /**
         * The empty default lets listeners that only browse implement onItemsClick alone.
         */
        fun onCheckChanged(pos: Int, check: Boolean) {}
    }
}
