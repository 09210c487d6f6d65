/*
 * Checks a typed phone number, asks the presenter whether it is already registered, and then opens
 * sign-in or SMS verification before closing itself. The Next button validates the input, shows a
 * loading dialog and calls checkPhoneExists. The presenter replies through onExistenceChecked or
 * onError, and both dismiss that dialog. A ForceEvent from the event bus also closes the screen.
 */
package com.dorvelio.pepper.ui.entry.signup

import android.content.Context
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.hideKeyboard
import com.dorvelio.pepper.ext.isValidPhoneNumber
import com.dorvelio.pepper.ext.showKeyboard
import com.dorvelio.pepper.ui.entry.signin.SigninActivity
import com.dorvelio.pepper.ui.entry.sms.SmsActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_entry_signup.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SignupActivity : BaseActivity<SignUpPresenter>(true), SignUpContract.SignUpView {

    private lateinit var mProgress: LoadingDialog

    override fun getLayoutId() = R.layout.activity_entry_signup

    override fun createPresenter() = SignUpPresenter()

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {

        mProgress = LoadingDialog(this, R.string.loading_check, false)

        mCloseImage.onClick {
            finish()
        }

        mPhoneInput.showKeyboard()

        mNextButton.onClick {
            // Blank input is checked first, so an empty field shows the empty-phone toast rather
            // than the wrong-format one.
            val message = when {
                mPhoneInput.text.isBlank() -> getString(R.string.toast_empty_phone)
                !mPhoneInput.text.isValidPhoneNumber() -> getString(R.string.toast_wrong_phone)
                else -> {
                    mPhoneInput.hideKeyboard()
                    mProgress.show()
                    mPresenter?.checkPhoneExists(mPhoneInput.text.toString())
                    // Returning here skips the toast and the keyboard reopening below; the dialog
                    // stays up until onExistenceChecked or onError dismisses it.
                    return@onClick
                }
            }
            toast(message)
            // The keyboard reopens after a rejected number so the user can correct it.
            mPhoneInput.showKeyboard()
        }
    }

    //SignUpView
    override fun onExistenceChecked(exists: Boolean) {
        mProgress.dismiss()
        // The same typed number goes on to whichever screen follows.
        if (exists) {
            SigninActivity.start(this, mPhoneInput.text.toString())
        } else {
            SmsActivity.start(this, mPhoneInput.text.toString(), 0)
        }
        // The screen finishes after the next one starts, so Back does not return here.
        finish()
    }

    override fun onError(error: Throwable) {
        // An error without a message shows no toast, but the dialog is still dismissed so the user
        // can retry.
        error.message?.run { toast(this) }
        mProgress.dismiss()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<SignupActivity>()
        }
    }
}
