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
import org.a.a.b.a.a
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

/**
 * Screen that shows recommended users as swipeable cards and lets the member apply to be
 * recommended.
 */
class RecommendActivity : BaseActivity(true), RecommendAdapter.Listener, RecommendContract.RecommendView, SwipeFlingView.c_2, SwipeFlingView.d_2 {

    companion object {
        fun start(context: Context) {
            context.startActivity<RecommendActivity>()
        }
    }

    private lateinit var mAdapter: RecommendAdapter

    /**
     * Set true by b and false by c. A reads it to decide whether to call mFlingView.c(true).
     */
    private var isSwipedRight = false

    override fun initViews() {
        // Click handlers run as coroutines on the UI context
        mCloseImage.a { finish() }

        mApplyButton.a {
            if (MemberPermissionDialog.checkRecommendPermission(this@RecommendActivity)) {
                TextEditorActivity.start(this@RecommendActivity, 8801, getString(R.string.dialog_recommend_apply_reason), "", 2, 8)
            }
        }

        mAdapter = RecommendAdapter(this, mutableListOf(), this)

        with(mFlingView) {
            setAdapter(mAdapter)
        }

        mFlingView.setOnSwipeFlingListener(this)
        mFlingView.setOnItemClickListener(this)

        // Stays visible until onRecommendUsersLoaded or onError hides it.
        mProgress.showView()

        (mPresenter as RecommendPresenter?)?.loadRecommendUsers()
    }

    /**
     * Only the confirm button sends the reason; cancel leaves no request.
     */
    private fun showApplyDialog(reason: String) {
        MaterialDialog.Builder(this)
                .b(R.string.dialog_recommend_apply)
                .d(R.string.dialog_confirm)
                .f(R.string.dialog_cancel)
                .a(MaterialDialog.SingleButtonCallback { _, _ ->
                    (mPresenter as RecommendPresenter?)?.applyRecommend(reason)
                })
                .c()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3910) {
                // Wait briefly in the background, then act on the top card on the UI thread
                doAsync {
                    Thread.sleep(500)
                    uiThread {
                        mFlingView.b()
                    }
                }
            }
            // 8801 matches the request code passed to TextEditorActivity in initViews.
            if (requestCode == 8801) {
                // A missing "content" extra gives an empty reason, and the dialog is still shown.
                val reason = data?.getStringExtra("content") ?: ""
                showApplyDialog(reason)
            }
        }
    }

    override fun a(view: View, user: Any, positionInAdapter: Boolean) {
    }

    /**
     * currentPosition is taken one-based: 3 reads getItems()[2]. A value of 0 or past the list end
     * throws.
     */
    override fun c(view: View?, currentPosition: Any, positionInAdapter: Boolean) {
        isSwipedRight = false

        (mPresenter as RecommendPresenter?)?.watchUser((currentPosition as Int - 1).let { mAdapter.getItems()[it].id })
    }

    override fun b(view: View?, currentPosition: Any, positionInAdapter: Boolean) {
        isSwipedRight = true
    }
    override fun A() {
        if (isSwipedRight) {
            mFlingView.c(true)
        }
    }

    override fun z() {
        finish()
    }

    override fun B() {
        mFlingView.a()
    }

    override fun d(itemsInAdapter: Int) {
    }

    /**
     * Here position indexes the adapter directly, with no offset, unlike in c.
     */
    override fun a(position: Int, view: Any) {
        UserActivity.start(this, true, mAdapter.getItems()[position].id)
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun onUserSwipe(user: User) {
        mFlingView.b()
    }

    override fun onUserSuperSwipe(user: User) {
        // A super swipe only counts when the permission check passes, then acts like a normal
        // swipe.
        if (MemberPermissionDialog.checkSuperPermission(this)) {
            onUserSwipe(user)
        }
    }

    override fun a(view: View, progress: Float) {
    }

    override fun onRecommendUsersLoaded(users: MutableList<User>) {
        mProgress.setViewHidden()

        // A copy, so later changes to the caller's list do not reach the adapter.
        mAdapter.setItems(users.toMutableList())

        // An empty result closes the screen after the progress view is hidden.
        if (users.isEmpty()) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_recommend
    }

    override fun v(): Boolean {
        return true
    }

    override fun w(): Boolean {
        return true
    }


    /**
     * A null message skips the toast, but the screen still hides progress and closes.
     */
    override fun onError(error: Throwable) {
        error.message?.run {
            toast(this)
        }
        mProgress.setViewHidden()
        finish()
    }

    override fun onApplySuccess() {
        toast(R.string.toast_apply_success)
    }

    override fun t() {

    }

    override fun s() {
    }

    override fun r() {
    }

    override fun u() {
    }

    override fun createPresenter(): BasePresenter<*>? {
        return createRecommendPresenter()
    }

    protected fun createRecommendPresenter(): RecommendPresenter {
        return RecommendPresenter()
    }
}
