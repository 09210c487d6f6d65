/*
 * Shows a user's date lists in a ViewPager, either as a single page or as two tabbed pages. start
 * packs the title, mode and user id into intent extras, and initViews reads them back before it
 * builds the pager. In the two-page case the tab bar and the pager drive each other. Tab taps
 * reach the pager through onTabChanged, and swipes update the tab through the page-change
 * listener. A ForceEvent closes the screen.
 */
package com.dorvelio.pepper.ui.date.list

import android.content.Context
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.ui.FragmentArrayPagerAdapter
import com.dorvelio.pepper.view.DateListTabView
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_date_list.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.onPageChangeListener

class DateListActivity : BaseActivity<BasePresenter<*>>(true),
        DateListTabView.OnTabChangeListener {
    /**
     * These defaults stand when the matching extra is absent: user id 0 and MODE_BOTH.
     */
    private var userId = 0
    private var title = ""
    private var mode = MODE_BOTH

    override fun getLayoutId(): Int {
        return R.layout.activity_date_list
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun initViews() {
        // 标题信息
        title = intent.getStringExtra(EXTRA_TITLE)
        mode = intent.getIntExtra(EXTRA_MODE, MODE_BOTH)
        userId = intent.getIntExtra(EXTRA_USER, 0)

        mTitleText.text = getString(R.string.title_date_list, title)

        // 添加事件监听
        mBackImage.onClick {
            // 关闭按钮
            finish()
        }

        // Any mode other than MODE_BOTH takes this single-page branch, and it always builds the
        // 8001 fragment. For example, a caller passing 8002 still gets the 8001 list, with the tab
        // bar hidden.
        if (mode != MODE_BOTH) {
            // Only show the fragment.
            mTab.setViewHidden()
            mTitleDivider.setViewHidden()
            mPager.adapter = FragmentArrayPagerAdapter(supportFragmentManager,
                    DateListFragment.newInstance(8001, userId))
        } else {
            mTab.showView()
            mTitleDivider.showView()

            mTab.setListener(this)

            // With two pages and a limit of 2, both fragments stay in memory, so switching tabs
            // does not recreate either list.
            mPager.offscreenPageLimit = 2
            mPager.adapter = FragmentArrayPagerAdapter(supportFragmentManager,
                    DateListFragment.newInstance(8001, userId),
                    DateListFragment.newInstance(8002, userId))
            mPager.onPageChangeListener {
                onPageSelected {
                    // Keeps the tab bar in step with swipes; notify = false marks the change as
                    // not coming from a tab tap.
                    mTab.setSelectedTab(it, notify = false)
                }
            }
        }
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    companion object {
        const val EXTRA_MODE = "mode"

        private const val EXTRA_TITLE = "title"

        private const val EXTRA_USER = "user"

        const val MODE_BOTH = 7001

        fun start(context: Context?, nick: String, mode: Int, userId: Int) {
            // A null context launches nothing.
            context?.run {
                startActivity<DateListActivity>(EXTRA_TITLE to nick, EXTRA_MODE to mode,
                        EXTRA_USER to userId)
            }
        }
    }

    override fun onTabChanged(position: Int) {
        // Smooth-scrolls to the page. The page change then reaches onPageSelected, which updates
        // the tab with notify = false.
        mPager.setCurrentItem(position, true)
    }
}
