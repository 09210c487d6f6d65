/*
 * Shows a swipeable row of banner images. setBanners wraps each Banner in a BannerFragment, gives
 * the fragments to a FragmentArrayPagerAdapter on the pager, and binds the indicator to that
 * pager. Each fragment reads its Banner back from its arguments, loads the image, and opens
 * WebBrowserActivity with the banner's title and page when tapped.
 */
package com.dorvelio.pepper.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.model.Banner
import com.dorvelio.pepper.ui.FragmentArrayPagerAdapter
import com.dorvelio.pepper.ui.WebBrowserActivity
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.item_banner.view.*
import kotlinx.android.synthetic.main.view_banner.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BannerView @JvmOverloads constructor(
        context: Context?,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        // Attaching to this view puts the layout's children directly under the FrameLayout, so
        // mPager and mIndicatorView are available by the time setBanners runs.
        LayoutInflater.from(context).inflate(R.layout.view_banner, this, true)
    }

    fun setBanners(manager: FragmentManager, banners: List<Banner>) {
        val arr = banners.map { BannerFragment.newInstance(it) }.toTypedArray()
        val adapter = FragmentArrayPagerAdapter(manager, *arr)
        mPager.scrollable = true
        // The limit equals the banner count, so every banner page is kept alive instead of being
        // rebuilt while swiping.
        mPager.offscreenPageLimit = banners.size
        mPager.adapter = adapter
        // This runs after the adapter is assigned, so the indicator binds to a pager that already
        // has its pages.
        mIndicatorView.setViewPager(mPager)
    }

    class BannerFragment : Fragment() {
        companion object {
            fun newInstance(banner: Banner): BannerFragment {
                val args = Bundle()
                // The "content" key must match the key read in onCreateView.
                args.putParcelable("content", banner)
                val fragment = BannerFragment()
                fragment.arguments = args

                return fragment
            }
        }

        @SuppressLint("InflateParams")
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_banner, null, false)
            // The !! throws if the fragment was created without newInstance, because it then has
            // no arguments.
            val banner = arguments!!.getParcelable<Banner>("content")

            view.mBannerImage.loadImage(banner.image, crop = true)
            view.mBannerImage.onClick {
                // A null title is passed as an empty string, and page is passed unchanged.
                WebBrowserActivity.Launcher.start(context, banner.title ?: "", banner.page)
            }
            return view
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
