/*
 * Runs the phone-and-password sign-in screen. Both buttons first check the phone through
 * validatePhone. The retrieve link then asks the presenter whether the number exists, and the
 * sign-in button goes on to attemptLogin. The presenter answers through onExistenceChecked,
 * onUserLoaded, showConfig and onError. The single lateinit mProgress dialog is created in
 * initViews, so initViews must run before any request. Every request shows the dialog first and
 * the matching callback dismisses it. A ForceEvent closes the screen at any point.
 */
package com.dorvelio.pepper.ui.entry.signin

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.Toast
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.event.ContainerLaunchEvent
import com.dorvelio.pepper.ext.hideKeyboard
import com.dorvelio.pepper.ext.isValidPhoneNumber
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showKeyboard
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.container.ContainerActivity
import com.dorvelio.pepper.ui.entry.join.JoinActivity
import com.dorvelio.pepper.ui.entry.sms.SmsActivity
import com.dorvelio.pepper.ui.mine.profile.ProfileActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_entry_signin.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SigninActivity : BaseActivity<SignInPresenter>(true), SignInContract.SignInView {
    private lateinit var mProgress: LoadingDialog

    companion object {
        fun start(context: Context, phone: String?) {
            // The optional number travels as the "phone" extra, which initViews reads back. A null
            // value sends the keyboard to the phone field instead of the password field.
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, SigninActivity::class.java, arrayOf("phone" to phone))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_entry_signin

    override fun createPresenter() = SignInPresenter()

    /**
     * Any ForceEvent delivered to this subscriber closes the screen, whatever stage sign-in has
     * reached.
     */
    @Subscribe
    fun onForceEvent(@Suppress("UNUSED_PARAMETER") event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        mProgress = LoadingDialog(this, R.string.loading_signin, false)

        mCloseImage.onClick { finish() }

        // A complete 11-digit phone number moves the focus on to the password
        mPhoneInput.textChangedListener {
            onTextChanged { text, _, _, _ ->
                if (text != null && text.length == 11) {
                    mPasswordInput.requestFocus()
                    mRetrieveText.showView()
                } else {
                    mRetrieveText.setViewHidden()
                }
            }
        }

        val phone = intent.getStringExtra("phone")
        if (phone == null) {
            mPhoneInput.showKeyboard()
        } else {
            mPhoneInput.setText(phone)
            mPasswordInput.showKeyboard()
            mRetrieveText.showView()
        }

        mRetrieveText.onClick {
            if (validatePhone()) {
                mProgress.setMessage(getString(R.string.loading_check))
                mProgress.show()

                // The answer comes back through onExistenceChecked, or through onError if the
                // check fails.
                presenter?.checkPhoneExists(mPhoneInput.text.toString())
            }
        }

        // Lets links inside the agreement text respond to taps.
        mAgreementText.movementMethod = LinkMovementMethod.getInstance()

        mSigninButton.onClick {
            if (validatePhone()) attemptLogin()
        }
    }

    private fun validatePhone(): Boolean {
        // Blank input is tested first, so an empty field gets the empty-phone toast rather than
        // the wrong-format one. The else branch returns true from the whole function and skips the
        // toast.
        val error = when {
            mPhoneInput.text.isBlank() -> getString(R.string.toast_empty_phone)
            !mPhoneInput.text.isValidPhoneNumber() -> getString(R.string.toast_wrong_phone)
            else -> return true
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        mPhoneInput.showKeyboard()

        return false
    }

    private fun attemptLogin() {
        // Only blankness is checked, so "   " is rejected but any other non-empty password is sent
        // as typed.
        if (mPasswordInput.text.isBlank()) {
            Toast.makeText(this, getString(R.string.toast_empty_password), Toast.LENGTH_SHORT).show()
            mPasswordInput.showKeyboard()
            return
        }

        // Both keyboards are hidden because either field may hold focus when the button is
        // pressed.
        mPhoneInput.hideKeyboard()
        mPasswordInput.hideKeyboard()

        mProgress.setMessage(getString(R.string.loading_signin))
        mProgress.show()

        // The outcome arrives in onUserLoaded or onError, and both of them handle the dialog.
        presenter?.signIn(mPhoneInput.text.toString(), mPasswordInput.text.toString())
    }

    override fun onExistenceChecked(exist: Boolean) {
        mProgress.dismiss()

        // The typed phone is passed on with 1 when the number exists and 0 when it does not.
        SmsActivity.start(this@SigninActivity, mPhoneInput.text.toString(), if (exist) 1 else 0)
        finish()
    }

    /**
     * join sends the user to JoinActivity without saving the session. Otherwise the user is saved
     * before ContainerActivity starts and ContainerLaunchEvent is posted. This screen closes in both cases.
     */
    override fun showConfig(join: Boolean, type: Int, giveApr: Double, price: Double, user: User) {
        mProgress.dismiss()

        if (join) {
            JoinActivity.start(this, user.phone, type, giveApr, price)
        } else {
            UserSession.saveUser(user)
            // Video is re-enabled before the container screen opens.
            MemberPermissionDialog.setVideoDisabled(false)

            ContainerActivity.start(this)
            EventBus.getDefault().post(ContainerLaunchEvent())
        }

        finish()
    }

    override fun onUserLoaded(user: User) {
        // Each status goes to a different screen. Status 99 shows the forbidden dialog.
        when (user.status) {
            99 -> showForbiddenDialog()

            0 -> {
                mProgress.dismiss()

                MemberPermissionDialog.setVideoDisabled(false)
                ContainerActivity.start(this)
                EventBus.getDefault().post(ContainerLaunchEvent())
                finish()
            }

            1 -> {
                mProgress.dismiss()

                ProfileActivity.start(this, user.phone, ProfileActivity.MODE_FILL)
                finish()
            }

            // The dialog stays up while the presenter loads the config, and showConfig dismisses
            // it.
            2 -> presenter?.loadConfig(user)
        }
    }

    override fun onError(error: Throwable) {
        // The toast appears only when the error has a message. The dialog is dismissed and focus
        // returns to the password field either way, so the user can retry.
        error.message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        mProgress.dismiss()
        mPasswordInput.showKeyboard()
    }
}
