/*
 * Collects a feedback text of 8 to 200 characters, shows a live character count, and hands the
 * text to a FeedbackPresenter to send. Submitting shows a loading dialog, and the presenter's
 * callbacks, showSubmitted and onError, dismiss it. A ForceEvent received through EventBus also
 * closes the screen.
 */
package com.dorvelio.pepper.ui.mine.feedback

import android.content.Context
import android.text.InputFilter
import android.widget.Toast
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.ext.hideKeyboard
import com.dorvelio.pepper.ext.showKeyboard
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_mine_feedback.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.startActivity

class FeedbackActivity : BaseActivity<BasePresenter<*>>(true), FeedbackContract.FeedbackView {

    companion object {
        fun start(context: Context?) {
            context?.startActivity<FeedbackActivity>()
        }
    }

    /**
     * The minimum is checked only in submit, while the maximum is enforced by the input's length
     * filter.
     */
    private val mMinCount = 8
    private val maxCount = 200
    private lateinit var mProgress: LoadingDialog

    override fun getLayoutId(): Int = R.layout.activity_mine_feedback

    override fun createPresenter(): BasePresenter<*> = newPresenter()

    @Subscribe
    fun onForceEvent(event: ForceEvent) = finish()

    override fun initViews() {
        mProgress = LoadingDialog(this@FeedbackActivity, R.string.loading_commit, false)
        mBackImage.onClick { finish() }
        mCommitText.onClick { submit() }

        mTitleText.setText(R.string.text_settings_feedback)

        mCountText.text = getString(R.string.data_count, 0, maxCount)

        mContentInput.showKeyboard()
        // LengthFilter cuts typed or pasted text at maxCount, so the counted length never exceeds
        // it.
        mContentInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxCount))
        mContentInput.textChangedListener {
            // A null sequence is counted as 0.
            onTextChanged { s, _, _, _ ->
                mCountText.text = getString(R.string.data_count, s?.length
                        ?: 0, maxCount)
            }
        }
    }

    /**
     * createPresenter returns this instance, which is why the cast to FeedbackPresenter in submit
     * succeeds.
     */
    protected fun newPresenter(): FeedbackPresenter = FeedbackPresenter()

    override fun showSubmitted() {
        mProgress.dismiss()
        Toast.makeText(this@FeedbackActivity, R.string.toast_feedback, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * An error without a message shows no toast, but the dialog is still dismissed.
     */
    override fun onError(error: Throwable) {
        error.message?.let {
            Toast.makeText(this@FeedbackActivity, it, Toast.LENGTH_SHORT).show()
        }
        mProgress.dismiss()
    }

    private fun submit() {
        // For example, 7 characters shows the error toast with 8 and returns before the dialog or
        // presenter is touched.
        if (mContentInput.text.length < mMinCount) {
            val message = getString(R.string.data_count_error, mMinCount)
            Toast.makeText(this@FeedbackActivity, message, Toast.LENGTH_SHORT).show()
            return
        }
        // 隐藏键盘
        mContentInput.hideKeyboard()
        mProgress.show()
        (presenter as FeedbackPresenter?)?.sendFeedback(mContentInput.text.toString())
    }

}
