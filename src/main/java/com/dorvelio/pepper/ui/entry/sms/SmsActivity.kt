/*
 * Screen where the user enters a four-digit SMS code for a phone number passed in the launching
 * intent, with a resend link held back by a countdown. Submitting checks the input locally, shows
 * a loading dialog and asks the presenter to verify the code. The presenter answers through
 * onCodeVerified, onCodeSent or onError. A correct code opens the password screen with the same
 * phone and "mode" extra, then closes this one. mSubscription holds the running countdown so that
 * a newer send or onDestroy can stop it.
 */
package com.dorvelio.pepper.ui.entry.sms

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.hideKeyboard
import com.dorvelio.pepper.ext.showKeyboard
import com.dorvelio.pepper.ui.entry.password.PasswordActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_entry_sms.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Func1
import java.util.concurrent.TimeUnit

class SmsActivity : BaseActivity<SmsPresenter>(true), SmsContract.SmsView {

    private lateinit var mProgress: LoadingDialog

    private lateinit var mTimer: Observable<Long>
    /**
     * Assigned only after the first successful send, so reading it earlier throws; the try in
     * onDestroy absorbs that case.
     */
    private lateinit var mSubscription: Subscription

    private lateinit var mPhone: String

    override fun getLayoutId() = R.layout.activity_entry_sms

    /**
     * The back image routes here too, so every exit asks for confirmation first.
     */
    override fun onBackPressed() {
        MaterialDialog.Builder(this)
                .content(R.string.dialog_exit)
                .negativeText(R.string.dialog_cancel)
                .positiveText(R.string.dialog_confirm)
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, which -> finish() })
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            mSubscription.unsubscribe()
        } catch (ignored: Exception) {
        }
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        mProgress = LoadingDialog(this, R.string.loading_check, false)
        // The value is a platform type assigned to a non-null property, so a launch without the
        // "phone" extra fails here.
        mPhone = intent.getStringExtra("phone")
        mBackImage.onClick { onBackPressed() }
        mPhoneText.text = mPhone
        mNextButton.onClick { checkAndSubmit() }
        enableResend()
    }

    /**
     * Posted to the UI thread because doOnCompleted runs on the interval's background scheduler:
     * observeOn comes after it in the chain.
     */
    private fun enableResend() {
        runOnUiThread {
            mSendText.textColor = ContextCompat.getColor(this, R.color.accent)
            mSendText.setText(R.string.text_sms_send)
            // The presenter's reply arrives in onCodeSent, which either starts the countdown or
            // restores this link.
            mSendText.onClick {
                mSendText.setText(R.string.loading_sms)
                mSmsInput.text = null
                presenter?.sendSmsCode(mPhone)
            }
        }
    }

    private fun checkAndSubmit() {
        if (mSmsInput.text.isBlank()) {
            val toast = Toast.makeText(this, R.string.toast_empty_sms, Toast.LENGTH_SHORT)
            toast.show()
            mSmsInput.showKeyboard()
            return
        }
        // The code must be exactly four characters: "123" and "12345" both get the format toast.
        if (mSmsInput.text.length != 4) {
            val toast = Toast.makeText(this, R.string.toast_format_sms, Toast.LENGTH_SHORT)
            toast.show()
            mSmsInput.showKeyboard()
            return
        }
        mSmsInput.hideKeyboard()
        mProgress.show()
        presenter?.verifySmsCode(mPhone, mSmsInput.text.toString())
    }

    override fun onCodeVerified(result: Boolean) {
        mProgress.dismiss()
        if (result) {
            // If the intent has no "mode" extra, 0 is passed on.
            PasswordActivity.start(this, intent.getIntExtra("mode", 0), mPhone)
            finish()
        } else {
            val toast = Toast.makeText(this, R.string.toast_wrong_sms, Toast.LENGTH_SHORT)
            toast.show()
            mSmsInput.text = null
            mSmsInput.showKeyboard()
        }
    }

    override fun onError(error: Throwable) {
        val errorMsg = error.message
        if (errorMsg != null) {
            val toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT)
            toast.show()
        }
        // The dialog is dismissed even when the error has no message to show.
        mProgress.dismiss()
        mSmsInput.showKeyboard()
    }


    override fun onCodeSent(result: Boolean) {
        if (result) {
            // 60-second countdown before the code can be requested again
            mTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60)
                    .map(Func1<Long, Long> { t -> 60 - t })
                    .doOnSubscribe(Action0 {
                        mSendText.textColor = ContextCompat.getColor(this, R.color.text_light)
                        // A no-op listener replaces the resend handler, so taps do nothing until
                        // the countdown ends.
                        mSendText.onClick {}
                        mSmsInput.showKeyboard()
                    })
                    .doOnCompleted {
                        enableResend()
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
            // A countdown still running from an earlier send stops, so that only the newest is kept.
            if (::mSubscription.isInitialized) mSubscription.unsubscribe()
            // Runs on the main thread through observeOn, writing the remaining seconds into the
            // data_sms string.
            mSubscription = mTimer.subscribe { time -> mSendText.text = getString(R.string.data_sms, time) }
        } else {
            val toast = Toast.makeText(this, R.string.toast_error_sms, Toast.LENGTH_SHORT)
            toast.show()
            enableResend()
        }
    }

    override fun createPresenter() = SmsPresenter()

    companion object {

        // Supplies the "phone" and "mode" extras that initViews and onCodeVerified read back.
        fun start(context: Context, phone: String, mode: Int) {
            context.startActivity<SmsActivity>("phone" to phone, "mode" to mode)
        }
    }
}
