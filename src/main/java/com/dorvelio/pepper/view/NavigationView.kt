/*
 * Implements a five-tab bottom navigation bar whose tabs are indexed 0 (home) to 4 (mine). Clicks
 * on the inflated tab layouts go through setActive, which tells the listener and, if the tab is
 * enabled, swaps the highlighted icon and colour from the old tab to the new one. The selected
 * index and the per-tab enabled flags are shared state, changed only by setActive and
 * setTabEnabledStates. Badge counts are set separately, all five at once, through
 * setNotificationCounts.
 */
package com.dorvelio.pepper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.view_navigation.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 底部导航视图
 */
class NavigationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 选中的标签页索引 */
    private var selectedTab = 0

    /** 标签是否可用 */
    private var tabEnabled: BooleanArray

    /** 标签切换监听器 */
    private var listener: OnTabChangeListener? = null

    /** 标签切换监听器接口 */
    interface OnTabChangeListener {
        /**
         * Called once for each click on a tab other than the selected one, including disabled
         * tabs, so the receiver can react to a disabled tab through isTabEnabled.
         */
        fun onTabChanged(tab: Int, isTabEnabled: Boolean)
    }

    init {
        // Inflation attaches the layout to this view, so the synthetic view references used below
        // resolve against it; it has to come before the click handlers are attached.
        LayoutInflater.from(context).inflate(R.layout.view_navigation, this, true)

        // 点击标签
        mHomeLayout.onClick { setActive(0) }
        mFeedLayout.onClick { setActive(1) }
        mDateLayout.onClick { setActive(2) }
        mMessageLayout.onClick { setActive(3) }
        mMineLayout.onClick { setActive(4) }

        // All five tabs start enabled, and the array order matches the indexes passed to
        // setActive.
        tabEnabled = booleanArrayOf(true, true, true, true, true)
    }

    /**
     * 标签切换
     */
    private fun setActive(tab: Int) {
        // Clicking the tab that is already selected does nothing: no listener call and no redraw.
        if (selectedTab != tab) {
            listener?.onTabChanged(tab, tabEnabled[tab])
        }

        // A disabled tab is reported but not selected. Example: with tab 0 selected and tab 2
        // disabled, clicking tab 2 calls onTabChanged(2, false) and selectedTab stays 0.
        if (selectedTab != tab && tabEnabled[tab]) {
            // 选中了其他标签
            when (tab) {
                0 -> {
                    mHomeImage.setImageResource(R.drawable.nav_home_selected)
                    mHomeImage.setColorFilter(resources.getColor(R.color.accent))
                    mHomeText.setTextColor(resources.getColor(R.color.accent))
                }
                1 -> {
                    mFeedImage.setImageResource(R.drawable.nav_feed_selected)
                    mFeedImage.setColorFilter(resources.getColor(R.color.accent))
                    mFeedText.setTextColor(resources.getColor(R.color.accent))
                }
                2 -> {
                    mDateImage.setImageResource(R.drawable.nav_date_selected)
                    mDateImage.setColorFilter(resources.getColor(R.color.accent))
                    mDateText.setTextColor(resources.getColor(R.color.accent))
                }
                3 -> {
                    mMessageImage.setImageResource(R.drawable.nav_message_selected)
                    mMessageImage.setColorFilter(resources.getColor(R.color.accent))
                    mMessageText.setTextColor(resources.getColor(R.color.accent))
                }
                4 -> {
                    mMineImage.setImageResource(R.drawable.nav_mine_selected)
                    mMineImage.setColorFilter(resources.getColor(R.color.accent))
                    mMineText.setTextColor(resources.getColor(R.color.accent))
                }
            }

            // 之前选中的标签
            when (selectedTab) {
                // selectedTab still holds the previous index here, so this block resets the old
                // tab to its plain icon and light colour.
                0 -> {
                    mHomeImage.setImageResource(R.drawable.nav_home)
                    mHomeImage.setColorFilter(resources.getColor(R.color.text_light))
                    mHomeText.setTextColor(resources.getColor(R.color.text_light))
                }
                1 -> {
                    mFeedImage.setImageResource(R.drawable.nav_feed)
                    mFeedImage.setColorFilter(resources.getColor(R.color.text_light))
                    mFeedText.setTextColor(resources.getColor(R.color.text_light))
                }
                2 -> {
                    mDateImage.setImageResource(R.drawable.nav_date)
                    mDateImage.setColorFilter(resources.getColor(R.color.text_light))
                    mDateText.setTextColor(resources.getColor(R.color.text_light))
                }
                3 -> {
                    mMessageImage.setImageResource(R.drawable.nav_message)
                    mMessageImage.setColorFilter(resources.getColor(R.color.text_light))
                    mMessageText.setTextColor(resources.getColor(R.color.text_light))
                }
                4 -> {
                    mMineImage.setImageResource(R.drawable.nav_mine)
                    mMineImage.setColorFilter(resources.getColor(R.color.text_light))
                    mMineText.setTextColor(resources.getColor(R.color.text_light))
                }
            }

            // The update has to follow both blocks, because the reset block above reads the old
            // value.
            selectedTab = tab
        }
    }

    /**
     * 设置通知计数
     */
    fun setNotificationCounts(home: Int, feed: Int, date: Int, message: Int, mine: Int) {
        // Counts of 100 or more show an ellipsis. For example, 99 shows "99" and 100 shows "…".
        mHomeNotificationText.text = if (home < 100) "$home" else "…"
        mFeedNotificationText.text = if (feed < 100) "$feed" else "…"
        mDateNotificationText.text = if (date < 100) "$date" else "…"
        mMessageNotificationText.text = if (message < 100) "$message" else "…"
        mMineNotificationText.text = if (mine < 100) "$mine" else "…"

        // A zero or negative count hides the badge, even though its text was set above.
        if (home <= 0) {
            mHomeNotificationText.setViewHidden()
        } else {
            mHomeNotificationText.showView()
        }

        if (feed <= 0) {
            mFeedNotificationText.setViewHidden()
        } else {
            mFeedNotificationText.showView()
        }

        if (date <= 0) {
            mDateNotificationText.setViewHidden()
        } else {
            mDateNotificationText.showView()
        }

        if (message <= 0) {
            mMessageNotificationText.setViewHidden()
        } else {
            mMessageNotificationText.showView()
        }

        if (mine <= 0) {
            mMineNotificationText.setViewHidden()
        } else {
            mMineNotificationText.showView()
        }
    }

    /**
     * 设置标签可用状态
     */
    fun setTabEnabledStates(home: Boolean, feed: Boolean, date: Boolean, message: Boolean, mine: Boolean) {
        // This changes only the flags; the current selection and its highlight stay as they are,
        // and the new flags apply from the next click.
        tabEnabled[0] = home
        tabEnabled[1] = feed
        tabEnabled[2] = date
        tabEnabled[3] = message
        tabEnabled[4] = mine
    }

    /**
     * 设置监听
     */
    fun setListener(listener: OnTabChangeListener) {
        // Only one listener is kept; each call replaces the previous one.
        this.listener = listener
    }

}
