/*
 * Shows a two-tab header (tabs 0 and 1) in which the selected tab gets the accent text color and a
 * visible indicator, while the other tab is dimmed. A tap on either tab layout calls selectTab
 * with notify set. selectTab restyles the old and new tabs and reports to the registered listener.
 * Per-tab flags from setTabEnabled can block a switch, and the listener is then told the tab is
 * unavailable instead. Child views are resolved through findView's id cache.
 */
package com.dorvelio.pepper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvelio.pepper.ResourceIds.ViewIds
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.wanimal.travel.R
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.sdk25.coroutines.onClick

class FeedTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Starts at 0, so tab 0 counts as selected before any restyling, and selectTab(0, ...) on a
     * fresh view changes nothing.
     */
    private var selectedTab: Int = 0
    private val tabEnabled: BooleanArray = booleanArrayOf(true, true)
    private var viewCache: HashMap<Int, View?>? = null
    private var listener: OnTabSelectListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_tab_feed, this, true)
        (findView(ViewIds.mRecommendLayout) as LinearLayout).onClick {
            selectTab(0, true)
        }

        (findView(ViewIds.mWatchLayout) as LinearLayout).onClick {
            selectTab(1, true)
        }

    }

    // Looks up a child view by id, caching the result.
    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored but not relied on, because this check sends the next call for
        // that id back to findViewById.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * tab must be 0 or 1, or tabEnabled throws. Reselecting the current tab does nothing and
     * reports nothing.
     */
    fun selectTab(tab: Int, notify: Boolean) {
        // A blocked switch still reaches the listener with enabled=false even when notify is
        // false, and selectedTab stays unchanged.
        if (selectedTab != tab && !tabEnabled[tab]) {
            listener?.onTabSelected(tab, false)
        }

        if (selectedTab != tab && tabEnabled[tab]) {
            when (tab) {
                0 -> {
                    (findView(ViewIds.mRecommendText) as TextView).textColorResource = R.color.accent
                    findView(ViewIds.mRecommendIndicator)!!.showView()
                }
                1 -> {
                    (findView(ViewIds.mWatchText) as TextView).textColorResource = R.color.accent
                    findView(ViewIds.mWatchIndicator)!!.showView()
                }
            }
            // selectedTab still holds the old index here, so this dims the tab being left. For
            // example, switching from 0 to 1 accents the watch views above and dims the recommend
            // views here.
            when (selectedTab) {
                0 -> {
                    (findView(ViewIds.mRecommendText) as TextView).textColorResource = R.color.text_light
                    findView(ViewIds.mRecommendIndicator)!!.setViewHidden(true)
                }
                1 -> {
                    (findView(ViewIds.mWatchText) as TextView).textColorResource = R.color.text_light
                    findView(ViewIds.mWatchIndicator)!!.setViewHidden(true)
                }
            }
            // The listener runs before selectedTab is updated.
            if (notify) {
                listener?.onTabSelected(tab, true)
            }
            selectedTab = tab
        }
    }

    /**
     * Only gates later selectTab calls; the tab currently shown as selected is not restyled.
     */
    fun setTabEnabled(recommend: Boolean, watch: Boolean) {
        tabEnabled[0] = recommend
        tabEnabled[1] = watch
    }

    fun setListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    interface OnTabSelectListener {
        fun onTabSelected(tab: Int, enabled: Boolean)
    }
}
