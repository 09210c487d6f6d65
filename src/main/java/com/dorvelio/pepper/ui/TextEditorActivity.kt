/*
 * Lets the user edit a single text value with a live character count and hands the result back to
 * the calling activity. start launches it for a result with a title, initial text, optional hint
 * and minimum and maximum lengths, which initViews loads into fields and views. submitContent
 * enforces the minimum, then returns the text under "content" with RESULT_OK. Leaving through the
 * back button or a ForceEvent finishes without setting a result.
 */
package com.dorvelio.pepper.ui

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.widget.Toast
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.ext.hideKeyboard
import com.dorvelio.pepper.ext.showKeyboard
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_text_editor.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.startActivityForResult

class TextEditorActivity : BaseActivity<BasePresenter<*>>(true) {

    companion object {
        fun start(context: Activity, requestCode: Int,
                  title: String, content: String, minCount: Int, maxCount: Int,
                  hint: String? = null) {
            context.startActivityForResult<TextEditorActivity>(requestCode,
                    "title" to title,
                    "content" to content,
                    "hint" to hint,
                    "min" to minCount,
                    "max" to maxCount)
        }
    }

    private lateinit var title: String
    private lateinit var content: String
    private var hint: String? = null
    private var minCount = 0
    private var maxCount = 0

    private fun submitContent() {
        // Too-short text only shows a toast naming the minimum and keeps the screen open, e.g. 3
        // characters when minCount is 5.
        if (mContentInput.length() < minCount) {
            Toast.makeText(this, getString(R.string.data_count_error, minCount), Toast.LENGTH_SHORT).show()
            return
        }
        // The keyboard is hidden before the activity finishes so it does not stay up over the
        // caller.
        mContentInput.hideKeyboard()
        val intent = Intent()
        intent.putExtra("content", mContentInput.text.toString())
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_editor
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        hint = intent.getStringExtra("hint")
        minCount = intent.getIntExtra("min", 0)
        maxCount = intent.getIntExtra("max", 0)
        mBackImage.onClick { finish() }
        mCommitText.onClick { submitContent() }
        mTitleText.text = title
        // The change listener is attached further down, so the starting count is set here from the
        // initial content, e.g. "abc" with a maximum of 20 gives 3 and 20.
        mCountText.text = getString(R.string.data_count, content.length, maxCount)
        mContentInput.hint = hint
        mContentInput.setText(content)
        mContentInput.showKeyboard()
        // The length filter is installed after setText, so it limits later edits but does not cut
        // the initial content.
        mContentInput.filters = arrayOf(InputFilter.LengthFilter(maxCount))
        mContentInput.textChangedListener {
            onTextChanged { charSequence, _, _, _ ->
                mCountText.text = getString(R.string.data_count, charSequence?.length ?: 0, maxCount)
            }
        }
    }
}
