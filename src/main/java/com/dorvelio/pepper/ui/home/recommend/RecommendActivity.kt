/*
 * Shows a swipeable stack of recommended users and lets the user apply to be recommended.
 * initViews wires RecommendAdapter and this activity's listeners into mFlingView, then asks the
 * presenter to load the list. showRecommendList or onError hides the progress view. A right card
 * exit sets isSwipedRight, onEndDragCard then calls selectSuperLike, and onSuperLike clears the
 * flag and asks the presenter to watch that user. The apply flow goes from the button's permission
 * check to the text editor, then through onActivityResult to a confirmation dialog and
 * submitRecommend.
 */
package com.dorvelio.pepper.ui.home.recommend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.TextEditorActivity
import com.dorvelio.pepper.ui.home.user.UserActivity
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import com.zc.swiple.SwipeFlingView
import kotlinx.android.synthetic.main.activity_home_recommend.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class RecommendActivity : BaseActivity<BasePresenter<*>>(true), RecommendAdapter.Listener, RecommendContract.RecommendView, SwipeFlingView.OnItemClickListener, SwipeFlingView.OnSwipeFlingListener {

    companion object {
        fun start(context: Context) {
            context.startActivity<RecommendActivity>()
        }
    }

    private lateinit var mAdapter: RecommendAdapter

    /**
     * Set true by onRightCardExit and false by onSuperLike. onEndDragCard reads it to decide whether to call mFlingView.selectSuperLike(true).
     */
    private var isSwipedRight = false

    override fun initViews() {
        // Click handlers run as coroutines on the UI context
        mCloseImage.onClick { finish() }

        mApplyButton.onClick {
            if (MemberPermissionDialog.checkRecommendPermission(this@RecommendActivity)) {
                // Request code 8801 must match the branch in onActivityResult that reads the
                // entered text and opens the confirmation dialog.
                TextEditorActivity.start(this@RecommendActivity, 8801, getString(R.string.dialog_recommend_apply_reason), "", 2, 8)
            }
        }

        // The adapter starts empty and is only filled when the presenter calls showRecommendList.
        mAdapter = RecommendAdapter(this, mutableListOf(), this)

        with(mFlingView) {
            setAdapter(mAdapter)
        }

        mFlingView.setOnSwipeFlingListener(this)
        mFlingView.setOnItemClickListener(this)

        // Stays visible until showRecommendList or onError hides it.
        mProgress.showView()

        (mPresenter as RecommendPresenter?)?.loadRecommendList()
    }

    private fun showApplyDialog(reason: String) {
        MaterialDialog.Builder(this)
                .content(R.string.dialog_recommend_apply)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    (mPresenter as RecommendPresenter?)?.submitRecommend(reason)
                })
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3910) {
                // Wait briefly in the background, then act on the top card on the UI thread
                doAsync {
                    Thread.sleep(500)
                    uiThread {
                        mFlingView.selectRight()
                    }
                }
            }
            if (requestCode == 8801) {
                // If the result has no data or no "content" extra, the reason is an empty string
                // and the dialog is still shown.
                val reason = data?.getStringExtra("content") ?: ""
                showApplyDialog(reason)
            }
        }
    }

    override fun onLeftCardExit(view: View, user: Any, positionInAdapter: Boolean) {
    }

    override fun onSuperLike(view: View?, currentPosition: Any, positionInAdapter: Boolean) {
        isSwipedRight = false

        (mPresenter as RecommendPresenter?)?.watchUser((currentPosition as Int - 1).let { mAdapter.getItems()[it].id })
    }

    override fun onRightCardExit(view: View?, currentPosition: Any, positionInAdapter: Boolean) {
        isSwipedRight = true
    }
    /**
     * This pairs with onRightCardExit: a right exit followed by the end of a drag becomes
     * selectSuperLike(true), and the flag stays set until onSuperLike resets it.
     */
    override fun onEndDragCard() {
        if (isSwipedRight) {
            mFlingView.selectSuperLike(true)
        }
    }

    override fun onAdapterEmpty() {
        finish()
    }

    override fun onEnd() {
        // Called by the fling view; it pushes the current top card out to the left.
        mFlingView.selectLeft()
    }

    override fun onAdapterAboutToEmpty(itemsInAdapter: Int) {
    }

    /**
     * Here position indexes the adapter directly, with no offset, unlike in onSuperLike.
     */
    override fun onItemClicked(position: Int, view: Any) {
        UserActivity.start(this, true, mAdapter.getItems()[position].id)
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun onUserSwipe(user: User) {
        mFlingView.selectRight()
    }

    override fun onUserSuperSwipe(user: User) {
        // A super swipe only goes ahead when the permission check passes, and it then takes the
        // same selectRight path as a normal swipe.
        if (MemberPermissionDialog.checkSuperPermission(this)) {
            onUserSwipe(user)
        }
    }

    override fun onScroll(view: View, progress: Float) {
    }

    override fun showRecommendList(users: MutableList<User>) {
        mProgress.setViewHidden()

        // The adapter gets its own copy of the list, and an empty result closes the screen right
        // after the progress view is hidden.
        mAdapter.setItems(users.toMutableList())

        if (users.isEmpty()) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_recommend
    }

    override fun canLeftCardExit(): Boolean {
        return true
    }

    override fun canRightCardExit(): Boolean {
        return true
    }


    override fun onError(error: Throwable) {
        // The toast is shown only when the error has a message, but the progress is always hidden
        // and the activity always finishes.
        error.message?.run {
            toast(this)
        }
        mProgress.setViewHidden()
        finish()
    }

    override fun showRecommendSubmitted() {
        toast(R.string.toast_apply_success)
    }

    override fun onPreCardExit() {

    }

    override fun onStartDragCard() {
    }

    override fun onFlingStart() {
    }

    override fun onTopCardViewFinish() {
    }

    override fun createPresenter(): BasePresenter<*>? {
        return createRecommendPresenter()
    }

    /**
     * This is the factory createPresenter delegates to, so every mPresenter cast in this class
     * finds a RecommendPresenter.
     */
    protected fun createRecommendPresenter(): RecommendPresenter {
        return RecommendPresenter()
    }
}
