/*
 * Shows a bar of four tabs, each with a badge: message, visitor, watch and date. Taps on each tab
 * area go to selectTab. selectTab highlights the new tab's text and indicator, clears the previous
 * tab's look and may call the one registered listener. setNotificationCounts sets each badge's
 * text and visibility apart from the selection. selectedTab carries the current choice from one
 * selectTab call to the next.
 */
package com.dorvelio.pepper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.view_tab_message.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColorResource

class MessageTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: OnTabSelectedListener? = null
    /**
     * Index of the highlighted tab. It starts at 0, so selectTab(0, ...) does nothing until
     * another tab has been chosen.
     */
    private var selectedTab = 0

    init {
        // Attaching to this FrameLayout puts the layout's children inside it, and the view
        // references used below need them inflated first.
        LayoutInflater.from(context)
            .inflate(R.layout.view_tab_message, this, true)

        // Taps always ask to notify the listener, but a tap on the tab already selected is dropped
        // in selectTab.
        mMessageLayout.onClick { selectTab(0, true) }
        mVisitorLayout.onClick { selectTab(1, true) }
        mWatchLayout.onClick { selectTab(2, true) }
        mDateLayout.onClick { selectTab(3, true) }
    }

    fun setNotificationCounts(messageCount: Int, visitorCount: Int, watchCount: Int,
                              dateCount: Int) {

        // Counts under 100 show as digits and larger ones as an ellipsis, so 7 shows "7" and 250
        // shows the ellipsis.
        mMessageNotificationText.text= if (messageCount < 100) {
            messageCount.toString()
        } else {
            "\u2026"
        }
        mVisitorNotificationText.text = if (visitorCount < 100) {
            visitorCount.toString()
        } else {
            "\u2026"
        }
        mWatchNotificationText.text = if (watchCount < 100) {
            watchCount.toString()
        } else {
            "\u2026"
        }
        mDateNotificationText.text = if (dateCount < 100) {
            dateCount.toString()
        } else {
            "\u2026"
        }

        // A zero or negative count hides the badge, so the text set above is seen only for
        // positive counts.
        if (messageCount <= 0) {
            mMessageNotificationText.setViewHidden(true)
        } else {
            mMessageNotificationText.showView()
        }

        if (visitorCount <= 0) {
            mVisitorNotificationText.setViewHidden(true)
        } else {
            mVisitorNotificationText.showView()
        }

        if (watchCount <= 0) {
            mWatchNotificationText.setViewHidden(true)
        } else {
            mWatchNotificationText.showView()
        }

        if (dateCount <= 0) {
            mDateNotificationText.setViewHidden(true)
        } else {
            mDateNotificationText.showView()
        }
    }

    fun selectTab(tab: Int, notify: Boolean) {
        // Without this return, reselecting a tab would highlight it and then clear it again in the
        // second when, and the listener would fire again.
        if (selectedTab == tab) return

        // An index outside 0..3 matches no branch, so nothing is highlighted, but the old tab is
        // still cleared and the index is stored.
        when (tab) {
            0 -> {
                mMessageText.textColorResource = R.color.accent
                mMessageIndicator.showView()
            }
            1 -> {
                mVisitorText.textColorResource = R.color.accent
                mVisitorIndicator.showView()
            }
            2 -> {
                mWatchText.textColorResource = R.color.accent
                mWatchIndicator.showView()
            }
            3 -> {
                mDateText.textColorResource = R.color.accent
                mDateIndicator.showView()
            }
        }


        // selectedTab still holds the previous tab here because it is updated only at the end.
        when (selectedTab) {
            0 -> {
                mMessageText.textColorResource = R.color.text_light
                mMessageIndicator.setViewHidden(true)
            }
            1 -> {
                mVisitorText.textColorResource = R.color.text_light
                mVisitorIndicator.setViewHidden(true)
            }
            2 -> {
                mWatchText.textColorResource = R.color.text_light
                mWatchIndicator.setViewHidden(true)
            }
            3 -> {
                mDateText.textColorResource = R.color.text_light
                mDateIndicator.setViewHidden(true)
            }
        }

        // Passing false updates the look without a callback, and with no listener set nothing is
        // called.
        if (notify) listener?.onTabSelected(tab)

        selectedTab = tab
    }

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    fun setListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }
}
