/*
 * Provides a four-tab date category bar in which a tab is highlighted by text colour plus an
 * indicator view. Each tab layout's click calls setSelectedTab with its index from 0 to 3. That
 * method moves the highlight from the old tab to the new one, can notify the listener, and then
 * records the index in currentTab.
 */
package com.dorvelio.pepper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.view_tab_date.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColorResource

class DateTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Index from 0 to 3 of the highlighted tab; it starts at 0, but this code never styles that
     * tab itself.
     */
    private var currentTab = 0
    private var listener: OnTabChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_tab_date, this, true)
        mTravelLayout.onClick { setSelectedTab(0, true) }
        mMealLayout.onClick { setSelectedTab(1, true) }
        mBarLayout.onClick { setSelectedTab(2, true) }
        mSingLayout.onClick { setSelectedTab(3, true) }
    }

    fun setSelectedTab(tab: Int, notify: Boolean) {
        if (currentTab == tab) {
            return
        }

        // The new tab is styled before the old one is cleared. For example, going from 2 to 3
        // turns mSingText accent and shows mSingIndicator, then dims mBarText and hides
        // mBarIndicator.
        when (tab) {
            0 -> {
                mTravelText.textColorResource = R.color.accent
                mTravelIndicator.showView()
            }
            1 -> {
                mMealText.textColorResource = R.color.accent
                mMealIndicator.showView()
            }
            2 -> {
                mBarText.textColorResource = R.color.accent
                mBarIndicator.showView()
            }
            3 -> {
                mSingText.textColorResource = R.color.accent
                mSingIndicator.showView()
            }
        }

        // Clearing runs even when the new index matched no branch above, so an index outside 0 to
        // 3 leaves no tab highlighted while still being stored in currentTab.
        when (currentTab) {
            0 -> {
                mTravelText.textColorResource = R.color.text_light
                mTravelIndicator.setViewHidden(true)
            }
            1 -> {
                mMealText.textColorResource = R.color.text_light
                mMealIndicator.setViewHidden(true)
            }
            2 -> {
                mBarText.textColorResource = R.color.text_light
                mBarIndicator.setViewHidden(true)
            }
            3 -> {
                mSingText.textColorResource = R.color.text_light
                mSingIndicator.setViewHidden(true)
            }
        }

        // Passing notify as false lets callers move the highlight without triggering onTabChanged.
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
