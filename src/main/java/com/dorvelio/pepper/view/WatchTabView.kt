/*
 * Two-tab switcher for tabs 0 and 1. Tapping either layout calls selectTab with notify set to
 * true. selectTab recolors the two labels and reports the new index to the listener. selectedTab
 * starts at 0, so tab 0 is treated as selected before any tap.
 */
package com.dorvelio.pepper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.view_tab_watch.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColorResource

class WatchTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    /**
     * This starts at 0, so calling selectTab(0, ...) before any other tab is chosen does nothing.
     */
    private var selectedTab: Int = 0

    private var listener: OnTabSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_tab_watch, this, true)

        mSelfLayout.onClick {
            selectTab(0, true)
        }

        mOtherLayout.onClick {
            selectTab(1, true)
        }
    }

    /**
     * Highlights [tab], dims the previously selected one and, if [notify] is true,
     * notifies the listener.
     */
    fun selectTab(tab: Int, notify: Boolean) {
        // Choosing the tab that is already selected skips both the recoloring and the callback.
        if (selectedTab != tab) {
            when (tab) {
                0 -> mSelfText.textColorResource = R.color.accent
                1 -> mOtherText.textColorResource = R.color.accent
            }

            // This reads selectedTab before it is overwritten below, so it dims the old tab. For
            // example, going from 0 to 1 makes mOtherText accent, makes mSelfText text_light, and
            // reports 1.
            when (selectedTab) {
                0 -> mSelfText.textColorResource = R.color.text_light
                1 -> mOtherText.textColorResource = R.color.text_light
            }

            // When notify is false, the colors still change but the listener is not called.
            if (notify) this.listener?.onTabSelected(tab)

            selectedTab = tab
        }
    }

    fun setListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }
}
