/*
 * Hosts the feed screen: a tab view over a ViewPager of FeedPageFragment pages, plus a publish
 * button. loadData reads MemberPermissionDialog.isVideoDisabled once. If it returns true, the
 * pager gets only page 0, the second tab is disabled, and the publish button shows the sign alert
 * instead. Otherwise the publish button opens the image picker with request 9001, and
 * onPathsSelected hands the chosen paths to FeedPublishActivity.
 */
package com.dorvelio.pepper.ui.feed

import android.support.v4.app.Fragment
import com.dorvelio.pepper.base.BaseFragment
import com.dorvelio.pepper.ext.startImagePickerForResult
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.ui.FragmentArrayPagerAdapter
import com.dorvelio.pepper.ui.feed.publish.FeedPublishActivity
import com.dorvelio.pepper.view.FeedTabView
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.fragment_feed_container.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener

class FeedFragment : BaseFragment(), FeedTabView.OnTabSelectListener {

    companion object {
        fun createFragment() = FeedFragment()
    }

    /**
     * Only loadData sets this; the publish click handler reads it later, so it reflects the video
     * check made at load time.
     */
    private var useSingleTab = false

    /**
     * FeedTabView reports an enabled tab that was just selected with true, which moves the pager; a
     * disabled tab (video off) comes with false and shows the sign alert, leaving the page as it is.
     */
    override fun onTabSelected(position: Int, enabled: Boolean) {
        if (enabled) {
            mPager.setCurrentItem(position, true)
        } else {
            showSignAlert(true)
        }
    }

    override fun loadData() {
        useSingleTab = MemberPermissionDialog.isVideoDisabled()
        mTab.setTabEnabled(true, !useSingleTab)
        mTab.setListener(this)
        // A limit of 2 covers both possible pages, so the pager keeps all of them alive instead of
        // destroying them on swipe.
        mPager.offscreenPageLimit = 2
        val fragments = if (useSingleTab) {
            arrayOf<Fragment>(FeedPageFragment.createFragment(0))
        } else {
            arrayOf<Fragment>(FeedPageFragment.createFragment(0), FeedPageFragment.createFragment(1))
        }
        mPager.adapter = FragmentArrayPagerAdapter(childFragmentManager, *fragments)
        // Swiping the pager moves the tab highlight, which keeps the tab view and the pager in
        // step in both directions.
        mPager.onPageChangeListener { onPageSelected { mTab.selectTab(it, false) } }

        mPublishLayout.onClick {
            if (useSingleTab) {
                showSignAlert(true)
            } else {
                // 9001: request code for picking images to publish
                startImagePickerForResult(requestCode = 9001)
            }
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_feed_container

    override fun createPresenter(): Nothing?
        = null

    override fun onPathsSelected(requestCode: Int, paths: ArrayList<String>) {
        super.onPathsSelected(requestCode, paths)

        // Only results from the picker started with 9001 lead to the publish screen; other request
        // codes go only to the superclass.
        if (requestCode == 9001) {
            FeedPublishActivity.start(requireActivity(), paths)
        }
    }

}
