/*
 * Lets the user review picked image paths in a three-column grid, remove some or add more, write
 * text, choose a visibility, and send it all to the presenter. While fewer than nine paths are
 * chosen, the grid's data ends with an "action:add" placeholder. Every path list that leaves the
 * grid filters that placeholder out. The presenter answers through onPublished or onError, and
 * both close the loading dialog that publish opens.
 */
package com.dorvelio.pepper.ui.feed.publish

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.startImagePicker
import com.dorvelio.pepper.ui.ImageExplorerActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_feed_publish.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import org.jetbrains.anko.toast

class FeedPublishActivity : BaseActivity<FeedPublishPresenter>(true), FeedPublishAdapter.Listener,
        FeedPublishContract.FeedPublishView
{
    private val adapter                     = FeedPublishAdapter(R.layout.item_feed_image)

    private lateinit var progressDialog     : LoadingDialog

    // Position of the chosen item in showVisibilityDialog's list, from 0 for public to 3 for
    // member. It stays 0 until the user picks.
    private var visibilityIndex             = 0

    companion object Launcher
    {
        fun start(context: Context?, selected: ArrayList<String>)
        {
            // The path list travels under the "content" key that initViews reads back.
            context?.startActivity<FeedPublishActivity>("content" to selected)
        }
    }

    override fun getLayoutId() = R.layout.activity_feed_publish

    override fun createPresenter(): FeedPublishPresenter
    {
        return FeedPublishPresenter()
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent)
    {
        finish()
    }

    override fun initViews()
    {
        progressDialog = LoadingDialog(this, R.string.loading_publish, false)

        mTitleText.textResource = R.string.title_feed_publish

        mBackImage.onClick { finish() }

        mList.isNestedScrollingEnabled  = false
        mList.layoutManager             = GridLayoutManager(this, 3)
        mList.adapter                   = adapter

        adapter.setListener(this)

        val selected = intent.getStringArrayListExtra("content")

        // The launch paths take the same route as picker results, with the same request code as
        // onAddPhoto, so the placeholder rule applies to them as well.
        onPathsSelected(9003, selected)

        mCommitText.onClick             { publish() }

        mVisibilityLayout.onClick       { showVisibilityDialog() }
    }

    private fun showVisibilityDialog()
    {
        MaterialDialog.Builder(this)
                .items(arrayListOf(getString(R.string.visibility_public),
                        getString(R.string.visibility_private),
                        getString(R.string.visibility_watch),
                        getString(R.string.visibility_member)))
                .itemsCallback { _, _, which, text ->
                    visibilityIndex = which

                    mVisibilityText.text = text
                }
                .show()
    }

    private fun publish()
    {
        // Drops the placeholder so only real image paths are sent; a grid holding just the
        // placeholder counts as empty.
        val list = adapter.data.filter { it != "action:add" }

        if (list.isEmpty())
        {
            toast(R.string.toast_empty_photo)
        }
        else
        {
            progressDialog.show()

            // The index is sent rather than the label, so reordering the dialog items changes what
            // each index means.
            presenter?.publish(list, mContentInput.text.toString(), visibilityIndex)
        }
    }

    override fun onAddPhoto()
    {
        // Passes only the real paths, without the placeholder, along with request code 9003.
        startImagePicker(9003,
                adapter.data.filter { it != "action:add" }.toCollection(ArrayList()))
    }

    override fun onPreviewPhoto(position: Int)
    {
        // The position indexes the data list and matches the filtered list, because the
        // placeholder is only ever added at the end.
        ImageExplorerActivity.start(this, 1,
                adapter.data.filter { it != "action:add" }, position)
    }

    override fun onRemovePhoto(position: Int)
    {
        // A full grid has no add placeholder, so put it back before removing
        if (adapter.data.size == 9)
        {
            if (!adapter.data.contains("action:add"))
            {
                adapter.data.add("action:add")
                adapter.notifyItemInserted(adapter.data.size - 1 + adapter.headerLayoutCount)
            }
        }
        // Example: with nine photos, removing index 2 first appends the placeholder (ten items),
        // then removes index 2, leaving eight photos plus the placeholder. Eight photos plus the
        // placeholder is also nine items, but it already holds the placeholder, so only the
        // removal happens.
        adapter.remove(position)
    }

    override fun onPathsSelected(requestCode: Int, paths: ArrayList<String>)
    {
        super.onPathsSelected(requestCode, paths)

        // "action:add" is the placeholder item that opens the image picker
        if (paths.size < 9 && !paths.contains("action:add"))
        {
            // This changes the caller's list itself. Nine paths fill the grid with no add cell.
            paths.add("action:add")
        }
        adapter.setNewData(paths)
    }

    override fun onPublished()
    {
        progressDialog.dismiss()

        toast(R.string.toast_publish_success)

        finish()
    }

    override fun onError(error: Throwable)
    {
        // A null message shows no toast but still closes the dialog, leaving the user on this
        // screen to try again.
        error.message?.let { toast(it) }

        progressDialog.dismiss()
    }
}
