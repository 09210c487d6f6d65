/*
 * Turns a two-item date list header into a single-choice tab bar. A tap on either layout goes
 * through setSelectedTab, which highlights the new tab, dims the previous one and can tell the
 * registered listener. The selected index in currentTab is the only state.
 */
package com.dorvelio.pepper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.view_tab_date_list.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColorResource

class DateListTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Starts at 0, so a first setSelectedTab(0, ...) call does nothing and notifies nobody.
     */
    private var currentTab = 0
    private var listener: OnTabChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_tab_date_list, this, true)
        mSelfLayout.onClick { setSelectedTab(0, true) }
        mOtherLayout.onClick { setSelectedTab(1, true) }
    }

    fun setSelectedTab(tab: Int, notify: Boolean) {
        // Reselecting the current tab does nothing, so repeated taps never notify the listener
        // again.
        if (currentTab == tab) {
            return
        }

        when (tab) {
            0 -> mSelfText.textColorResource = R.color.accent
            1 -> mOtherText.textColorResource = R.color.accent
        }

        when (currentTab) {
            0 -> mSelfText.textColorResource = R.color.text_light
            1 -> mOtherText.textColorResource = R.color.text_light
        }

        if (notify) {
            listener?.onTabChanged(tab)
        }
        currentTab = tab
    }

    fun setListener(listener: OnTabChangeListener) {
        this.listener = listener
    }

    interface OnTabChangeListener {
        fun onTabChanged(tab: Int)
    }

}
