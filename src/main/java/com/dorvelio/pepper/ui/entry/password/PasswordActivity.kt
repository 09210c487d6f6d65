/*
 * Collects a new password for a phone number and uses it either to register or to reset the
 * password, as chosen by the mode extra. initViews reads the extras, sets the labels and loading
 * dialog, and wires the button. Pressing the button checks the password, then hands the phone and
 * password to the presenter. The presenter answers through onSignedUp, onPasswordReset or onError,
 * each of which dismisses the dialog shown before the request. On success the screen opens the
 * profile form or sign-in and then closes itself.
 */
package com.dorvelio.pepper.ui.entry.password

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.ext.hideKeyboard
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showKeyboard
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.internal.UmengTracker
import com.dorvelio.pepper.ui.entry.signin.SigninActivity
import com.dorvelio.pepper.ui.mine.profile.ProfileActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_entry_password.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import org.jetbrains.anko.toast

class PasswordActivity : BaseActivity<BasePresenter<*>>(true),PasswordContract.PasswordView {
    companion object Launcher {

        /**
         * Puts mode and phone under the keys "mode" and "phone", which initViews reads back, so
         * the key strings must match.
         */
        fun start(context: Context, mode: Int, phone: String) {
            context.startActivity<PasswordActivity>(
                    "mode" to mode,
                    "phone" to phone
            )
        }

    }

    // 0 = sign up, anything else = password retrieval
    private var mode: Int = 0
    private lateinit var mPhone: String
    /**
     * Created in initViews, with its text chosen once from mode.
     */
    private lateinit var mProgress:LoadingDialog

    override fun getLayoutId(): Int {
        return R.layout.activity_entry_password
    }

    override fun initViews() {
        // A missing mode extra falls back to 0, the sign-up case.
        mode = intent.getIntExtra("mode", 0)
        mProgress=LoadingDialog(this, if(mode==0)
            R.string.loading_signup else R.string.loading_retrieve,false)
        mPhone =intent.getStringExtra("phone")
        mBackImage.onClick {
            onBackPressed()
        }
        mPasswordInput.showKeyboard()

        if (mode == 0) {
            mAgreementText.showView()
        }else{
            mAgreementText.setViewHidden()
        }

            // Set whatever the visibility, so links inside the agreement text respond to taps when
            // it is shown.
            mAgreementText.movementMethod = LinkMovementMethod.getInstance()

        mNextButton.textResource = if (mode==0) R.string.text_signup else R.string.text_retrieve
        mNextButton.onClick {
            if (isPasswordValid()) {
                if (mode== 0) {
                    attemptSignUp()
                }else{
                    attemptReset()
                }
            }
        }
    }

    /**
     * Checks for blank before length, so "      " (six spaces) fails the first check and "12345"
     * fails the second. On a failure it shows a toast, reopens the keyboard and returns false.
     */
    private fun isPasswordValid() :Boolean{
        if (mPasswordInput.text.isBlank()) {
            Toast.makeText(this, R.string.toast_empty_password_set, Toast.LENGTH_SHORT).show()
            mPasswordInput.showKeyboard()
            return false
        }
        if (mPasswordInput.text.length<6) {
            Toast.makeText(this, R.string.toast_format_password, Toast.LENGTH_SHORT).show()
            mPasswordInput.showKeyboard()
            return false
        }
        return true
    }

    private fun attemptSignUp() {
        mPasswordInput.hideKeyboard()
        // The dialog stays up until the presenter calls onSignedUp or onError.
        mProgress.show()

        (presenter as PasswordPresenter?)?.signUp(mPhone,mPasswordInput.text.toString())
    }

    private fun attemptReset() {
        mPasswordInput.hideKeyboard()
        mProgress.show()

        (presenter as PasswordPresenter?)?.resetPassword(mPhone,mPasswordInput.text.toString())
    }

    override fun onError(error: Throwable) {
        // Shows a toast only when the error has a message, then reopens the keyboard so the user
        // can retry.
        error.message?.let { toast(it) }
        mProgress.dismiss()
        mPasswordInput.showKeyboard()
    }

    /**
     * The back key and mBackImage both come here, so leaving always needs confirmation and only
     * the positive button finishes.
     */
    override fun onBackPressed() {
        MaterialDialog.Builder(this)
                .title(R.string.dialog_exit)
                .negativeText(R.string.dialog_cancel)
                .positiveText(R.string.dialog_confirm)
                .onPositive { _, _ ->
                    finish()
                }.show()
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        // Closes the screen without asking for confirmation.
        finish()
    }

    override fun onPasswordReset() {
        mProgress.dismiss()
        SigninActivity.start(this,mPhone)
        finish()
    }

    override fun onSignedUp() {
        mProgress.dismiss()
        // Records the registration before moving on to the profile form in fill mode.
        UmengTracker.trackRegister(this, mPhone)
        ProfileActivity.start(this,mPhone,ProfileActivity.MODE_FILL)
        finish()
    }

    override fun createPresenter(): BasePresenter<*> {
        // Returns a PasswordPresenter, which the casts in attemptSignUp and attemptReset rely on.
        return createPasswordPresenter()
    }

    protected fun createPasswordPresenter(): PasswordPresenter {
        return PasswordPresenter()
    }
}
