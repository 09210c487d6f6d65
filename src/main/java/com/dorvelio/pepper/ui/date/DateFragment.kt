/*
 * Hosts a four-page pager of date lists and keeps it in step with a tab bar: tab picks scroll the
 * pager smoothly, and swipes update the selected tab. The filter and publish buttons open their
 * screens, or show a sign-in alert when the login flag is set. The latest filter arrives through
 * an event subscription and is handed to the filter screen.
 */
package com.dorvelio.pepper.ui.date

import com.dorvelio.pepper.base.BaseFragment
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.model.DateFilter
import com.dorvelio.pepper.ui.FragmentArrayPagerAdapter
import com.dorvelio.pepper.ui.date.publish.DatePublishActivity
import com.dorvelio.pepper.view.DateTabView
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.fragment_date_container.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener

class DateFragment : BaseFragment(true), DateTabView.OnTabChangeListener {
    /**
     * Read once when the fragment is constructed, so this instance does not see later changes to
     * that state.
     */
    private var loginRequired = MemberPermissionDialog.isVideoDisabled()
    private var filter: DateFilter = DateFilter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_date_container
    }

    override fun createPresenter(): BasePresenter<*>? {
        return createEmptyPresenter()
    }

    override fun loadData() {
        mTab.setListener(this)

        // With four pages, a limit of four keeps every page's fragment alive once created, instead
        // of recreating it on swipes.
        mPager.offscreenPageLimit = 4
        mPager.adapter = FragmentArrayPagerAdapter(childFragmentManager, DatePageFragment.newInstance(6),
                DatePageFragment.newInstance(7),
                DatePageFragment.newInstance(8),
                DatePageFragment.newInstance(9))

        mPager.onPageChangeListener {
            onPageSelected { i -> mTab.setSelectedTab(i, false) }
        }

        mFilterImage.onClick {
            if (loginRequired) {
                showSignAlert(true)
            } else {
                DateFilterActivity.start(context, filter)
            }
        }

        mPublishLayout.onClick {
            if (loginRequired) {
                showSignAlert(true)
            } else {
                // The publish screen also needs this permission check and opens only when the
                // check returns true.
                if (MemberPermissionDialog.checkDatePublishPermission(context)) {
                    DatePublishActivity.start(context)
                }
            }
        }
    }

    protected fun createEmptyPresenter(): Nothing? {
        return null
    }

    override fun onTabChanged(position: Int) {
        mPager.setCurrentItem(position, true)
    }

    @Subscribe
    fun onFilterEvent(filter: DateFilter) {
        this.filter = filter
    }

    companion object {
        fun newInstance(): DateFragment {
            return DateFragment()
        }
    }
}
