/*
 * Shows a paid join offer whose count and prices come from intent extras, and charges the current
 * price when the join button is tapped. A tap shows the progress dialog and asks the presenter to
 * purchase. The presenter answers through onPaymentReady with a parameter string, which goes to a
 * WeChatPay call picked by pay method. A successful payment makes the presenter fetch the user,
 * and onUserLoaded opens the container. A failed payment or a presenter error dismisses the same
 * mProgress dialog, which initViews must create before any purchase.
 */
package com.dorvelio.pepper.ui.entry.join

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.event.ContainerLaunchEvent
import com.dorvelio.pepper.ext.MembershipProduct
import com.dorvelio.pepper.ext.PayMethod
import com.dorvelio.pepper.ext.loadResourceImage
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.UmengTracker
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.internal.WeChatPay
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.container.ContainerActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_entry_join.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class JoinActivity : BaseActivity<JoinPresenter>(true), JoinContract.JoinView {

  /**
   * Filled from extras in initViews; they stay 0 and 0.0 when an extra is missing.
   */
  private var number: Int = 0
  private var currentPrice: Double = 0.0
  private var originalPrice: Double = 0.0

  private lateinit var mProgress: LoadingDialog
  private lateinit var mPhone: String

  companion object {
    /**
     * These extra keys must match the ones initViews reads, or the screen silently falls back to
     * the defaults.
     */
    fun start(
      context: Context, phone: String, number: Int, currentPrice: Double, originalPrice: Double) {
      context.startActivity<JoinActivity>("phone" to phone, "number" to number,
        "current_price" to currentPrice, "original_price" to originalPrice)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_entry_join
  }

  override fun createPresenter(): JoinPresenter {
    return JoinPresenter()
  }

  /**
   * Back only asks first; the screen finishes just on the positive button, and mReturnImage is
   * routed through here too.
   */
  override fun onBackPressed() {
    MaterialDialog.Builder(this)
      .content(R.string.dialog_exit)
      .negativeText(R.string.dialog_cancel)
      .positiveText(R.string.dialog_confirm)
      .onPositive { _, _ -> finish() }
      .show()
  }

  override fun initViews() {
    mBackImage.loadResourceImage(R.drawable.ui_back)
    mProgress = LoadingDialog(this, R.string.loading_create, false)
    val intent = intent
    mPhone = intent.getStringExtra("phone")
    number = intent.getIntExtra("number", 0)
    currentPrice = intent.getDoubleExtra("current_price", 0.0)
    originalPrice = intent.getDoubleExtra("original_price", 0.0)
    mNumberText.text = getString(R.string.data_join_count, number)
    mCurrentPriceText.text =
      getString(R.string.data_price_current, currentPrice)
    mOriginalPriceText.text =
      getString(R.string.data_price_original, originalPrice)
    // Strike through the original price
    mOriginalPriceText.paint.flags =
      mOriginalPriceText.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    mReturnImage.onClick {
      onBackPressed()
    }
    mHelpLayout.onClick {
      buildJoinReasonDialog()
    }
    // Always charges currentPrice as read from the extras, as the JOIN product paid with
    // METHOD_ALIPAY.
    mJoinButton.onClick {
      startAlipayPayment(currentPrice)
    }
  }

  private fun buildJoinReasonDialog() {
    MaterialDialog.Builder(this)
      .title(R.string.text_join_why)
      .content(R.string.text_join_reason)
      .positiveText(R.string.dialog_confirm)
      .show()
  }

  @SuppressLint("InflateParams")
  private fun startAlipayPayment(price: Double) {
    requestPurchase(price, MembershipProduct.JOIN, PayMethod.METHOD_ALIPAY)
  }

  private fun requestPurchase(price: Double, product: MembershipProduct, method: PayMethod) {
    // The message is reset on each request because onPaymentReady switches it to loading_purchase.
    mProgress.setMessage(getString(R.string.loading_create))
    mProgress.show()
    (presenter as JoinPresenter?)?.purchase(mPhone, price, product, method)
  }

  override fun onPaymentReady(
    price: Double, product: MembershipProduct, method: PayMethod, param: String) {
    mProgress.setMessage(getString(R.string.loading_purchase))
    // Built from the current epoch millis, the letter U and the user id, so millis 1000 and user
    // id 42 give "1000U42".
    val orderId = System.currentTimeMillis().toString() + "U" + UserSession.getUserId()
    UmengTracker.trackPaymentSubmit(this, mPhone, orderId, price, product)
    val listener = object : WeChatPay.PayListener {
      // Both tracker calls use the same captured orderId, so a submit and its finish share one id;
      // the progress dialog stays up until onUserLoaded or onError closes it.
      override fun onSuccess() {
        UmengTracker.trackPaymentFinish(this@JoinActivity, mPhone, orderId, price,
          product)
        (presenter as JoinPresenter?)?.fetchUser(mPhone)
      }

      override fun onFailure(msg: String?) {
        mProgress.dismiss()
        // Shows the payment's own message, or a generic failure text when the message is null.
        msg?.let { this@JoinActivity.toast(it) } ?: this@JoinActivity.toast(R.string.toast_purchase_failure)
      }
    }
    // METHOD_ALIPAY goes to payAsync and METHOD_WECHAT to payWithWeChat; any other method starts
    // no payment.
    if (method == PayMethod.METHOD_ALIPAY) {
      WeChatPay.payAsync(this, param, listener)
    }
    if (method == PayMethod.METHOD_WECHAT) {
      WeChatPay.payWithWeChat(this, param, listener)
    }
  }

  /**
   * The container starts and ContainerLaunchEvent is posted before this screen finishes.
   */
  override fun onUserLoaded(user: User) {
    mProgress.dismiss()
    // Video is enabled again once the user has joined.
    MemberPermissionDialog.setVideoDisabled(false)
    ContainerActivity.start(this)
    EventBus.getDefault().post(ContainerLaunchEvent())
    finish()
  }

  override fun onError(error: Throwable) {
    // An error with no message shows no toast, but the dialog is still dismissed.
    error.message?.let { this.toast(it) }
    mProgress.dismiss()
  }

  @Subscribe
  @Suppress("unused", "UNUSED_PARAMETER")
  fun onForceEvent(event: ForceEvent) {
    finish()
  }
}
