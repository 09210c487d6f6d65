/*
 * Shows a swipeable, full-screen gallery built from either drawable resource ids or image URLs,
 * opened through start with a list and a starting index. initViews reads the extras, picks the
 * list type from the mode and hands the list to an inner PagerAdapter that builds one zoomable
 * PhotoView per page. The selected page index is kept in a field that drives the title counter and
 * is updated on every page change. A ForceEvent closes the screen.
 */
package com.dorvelio.pepper.ui

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.ViewGroup
import android.view.View
import com.github.chrisbanes.photoview.PhotoView
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.loadResourceImage
import com.dorvelio.pepper.view.ViewPager
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_explorer_image.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.onPageChangeListener
import java.util.ArrayList

class ImageExplorerActivity : BaseActivity<BasePresenter<*>>(true) {

    companion object {
        /**
         * A null context makes this a no-op. The list is copied into an ArrayList so it can go
         * into the intent, and the start index travels under the "user" key that initViews reads
         * back.
         */
        fun start(context: Context?, mode: Int, data: List<*>, position: Int) {
            context ?: return
            context.startActivity<ImageExplorerActivity>(
                    "mode" to mode,
                    "content" to ArrayList(data),
                    "user" to position)
        }
    }

    private var mode = 0
    private var position = 0
    private lateinit var data: ArrayList<*>

    private fun updatePageTitle() {
        // The counter is one-based: on index 0 of a 5-item list the string receives 1 and 5.
        mTitleText.text = getString(R.string.data_value_page, position + 1, data.size)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_explorer_image
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        mBackImage.onClick { finish() }
        mode = intent.getIntExtra("mode", 0)
        position = intent.getIntExtra("user", 0)
        // mode 0 carries drawable resource ids, modes 1 and 2 carry image urls
        data = when (mode) {
            1, 2 -> intent.getStringArrayListExtra("content")
            else -> intent.getIntegerArrayListExtra("content")
        }
        mPager.scrollable = true
        // Allowing as many offscreen pages as there are items keeps every page, once built, loaded
        // while swiping instead of being destroyed and reloaded.
        mPager.offscreenPageLimit = data.size
        mPager.adapter = ImagePagerAdapter()
        mPager.currentItem = this.position
        mPager.onPageChangeListener {
            onPageSelected { position ->
                this@ImageExplorerActivity.position = position
                updatePageTitle()
            }
        }
        updatePageTitle()
    }

    private inner class ImagePagerAdapter : PagerAdapter() {
        /**
         * instantiateItem returns the PhotoView itself as the page key, so a plain equality check
         * matches a page to its view.
         */
        override fun isViewFromObject(view: View, obj: Any) = view == obj
        override fun getCount() = data.size
        /**
         * Reporting POSITION_NONE marks every page as stale whenever the adapter is notified, so
         * pages are rebuilt rather than kept.
         */
        override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = PhotoView(container.context)
            // Modes 1 and 2 differ only in the crop flag passed to loadImage.
            when (mode) {
                0 -> {
                    view.loadResourceImage(data[position] as Int, false)
                }
                1 -> {
                    val url = data[position] as String
                    view.loadImage(url, crop = false, blur = false)
                }
                2 -> {
                    val url = data[position] as String
                    view.loadImage(url, crop = true, blur = false)
                }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
