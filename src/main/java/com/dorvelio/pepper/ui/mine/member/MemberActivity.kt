/*
 * Shows the membership screen: a header with the signed-in user's status, a two-column grid of
 * benefits, and a purchase flow. The presenter delivers results back through the view callbacks
 * here. Benefits arrive in showBenefits, and prices arrive in showMemberPrices, which opens a plan
 * picker. onPayResult hands the payment parameter to a payment SDK call, and onMemberJoined
 * refreshes the header. The single mProgress dialog is shown when a presenter request starts and
 * dismissed by whichever callback ends that request, including onError.
 */
package com.dorvelio.pepper.ui.mine.member

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.MembershipProduct
import com.dorvelio.pepper.ext.PayMethod
import com.dorvelio.pepper.ext.formatTimestamp
import com.dorvelio.pepper.ext.hide
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.show
import com.dorvelio.pepper.internal.UmengTracker
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.internal.WeChatPay
import com.dorvelio.pepper.model.Benefit
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_mine_member.*
import kotlinx.android.synthetic.main.item_benefit_header.view.*
import kotlinx.android.synthetic.main.view_purchase.view.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class MemberActivity : BaseActivity<MemberPresenter>(true), MemberContract.MemberView {

    companion object {
        /**
         * Opens this screen with the flag stored as the "content" extra; when it is true,
         * initViews starts loading prices at once, as if purchase had been tapped. A null context
         * does nothing.
         */
        fun start(context: Context?, content: Boolean) {
            context?.run {
                val params = Array(1, {
                    "content" to content
                })
                startActivity<MemberActivity>(*params)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_mine_member

    override fun createPresenter() = MemberPresenter()

    private lateinit var mProgress: LoadingDialog
    /**
     * Read when the activity is constructed; the !! throws if UserSession has no user, so a
     * signed-in user is a precondition.
     */
    private var user: User = UserSession.loadUser()!!
    private lateinit var mHeader: View
    private val adapter = MemberAdapter(R.layout.item_benefit)

    /**
     * Closes this screen whenever a ForceEvent is delivered to this subscriber.
     */
    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    @SuppressLint("InflateParams")
    override fun initViews() {
        mProgress = LoadingDialog(this, R.string.loading_check, false)
        mTitleText.setText(R.string.menu_member)
        mBackImage.onClick {
            finish()
        }
        // Level 1 and other levels (0 included) get purchase texts; level 2 gets the
        // forever-status text.
        mPurchaseButton.setText(when (user.memberLevel) {
            1 -> R.string.text_purchase_member_1
            2 -> R.string.text_member_status_forever
            else -> R.string.text_purchase_member_0
        })
        mPurchaseButton.onClick {
            // Level 2 users cannot buy again; they get a toast and no price request is made.
            if (user.memberLevel == 2) {
                Toast.makeText(this@MemberActivity, R.string.text_member_status_forever, Toast.LENGTH_SHORT).show()
            } else {
                mProgress.setMessage(getString(R.string.loading_check))
                mProgress.show()
                presenter?.loadPrices()
            }
        }
        // Inflated without a parent, which is why InflateParams is suppressed; the header must
        // exist before refreshHeader, which writes into its views.
        mHeader = LayoutInflater.from(this).inflate(R.layout.item_benefit_header, null)
        refreshHeader()
        adapter.addHeaderView(mHeader)
        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_benefit_footer, null))
        mList.itemAnimator = null
        mList.layoutManager = GridLayoutManager(this, 2)
        mList.adapter = adapter
        // The result comes back through showBenefits, which replaces the adapter data; the header
        // and footer views stay in place.
        presenter?.loadBenefits(this)
        if (intent.getBooleanExtra("content", false)) {
            mProgress.setMessage(getString(R.string.loading_check))
            mProgress.show()
            presenter?.loadPrices()
        }
    }

    private fun refreshHeader() {
        // Reloads the user so that changes saved to UserSession after a purchase show up here and
        // in the level checks of the purchase button.
        user = UserSession.loadUser()!!
        mHeader.mAvatarImage.loadImage(user.avatar, true)
        mHeader.mNickText.text = user.nick
        // Any paid level (1 or 2) colours the nickname with the accent colour.
        mHeader.mNickText.textColorResource = if (user.memberLevel != 0) {
            R.color.accent
        } else {
            R.color.text
        }
        mHeader.mStatusText.text = when (user.memberLevel) {
            0 -> getString(R.string.text_member_status_none)
            // Only level 1 shows an expiry, formatted from memberExpireTime.
            1 -> getString(R.string.text_member_status_normal, user.memberExpireTime.formatTimestamp(""))
            else -> getString(R.string.text_member_status_forever)
        }
        mPurchaseButton.setText(when (user.memberLevel) {
            1 -> R.string.text_purchase_member_1
            2 -> R.string.text_member_status_forever
            else -> R.string.text_purchase_member_0
        })
    }

    override fun showBenefits(benefits: List<Benefit>) {
        adapter.setNewData(benefits)
    }

    @SuppressLint("InflateParams")
    override fun showMemberPrices(monthPrice: Double, seasonPrice: Double, foreverPrice: Double) {
        mProgress.dismiss()
        val format = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
        // The per-day price is rounded to two decimals; for example, a monthPrice of 25.0 gives
        // 0.8333…, formatted as ".83", parsed back to 0.83.
        val monthPerDay = format.format(monthPrice / 30).toDouble()
        val seasonPerDay = format.format(seasonPrice / 90).toDouble()
        // The forever plan is preselected, so tapping purchase without choosing buys it; the click
        // lambdas below overwrite these captured vars.
        var selectPrice = foreverPrice
        var selectProduct = MembershipProduct.MEMBER_FOREVER
        val view = LayoutInflater.from(this)
                .inflate(R.layout.view_purchase, null, false)
        val dialog = MaterialDialog.Builder(this)
                .customView(view, false)
                .build()
        view.mPriceSumMonth.text = getString(R.string.data_price, monthPrice)
        view.mPriceSumSeason.text = getString(R.string.data_price, seasonPrice)
        view.mPriceSumForever.text = getString(R.string.data_price, foreverPrice)
        view.mPricePerMonth.text = getString(R.string.data_price_per, monthPerDay)
        view.mPricePerSeason.text = getString(R.string.data_price_per, seasonPerDay)
        // The forever row always shows a fixed per-day figure of 0.01 rather than one computed
        // from foreverPrice.
        view.mPricePerForever.text = getString(R.string.data_price_per, 0.01)
        view.mMonthLayout.onClick {
            // The limit note is hidden for the month and season plans and shown only when forever
            // is chosen.
            view.mLimitText.hide()
            view.mMonthLayout.setBackgroundResource(R.drawable.ui_selector_start)
            view.mSeasonLayout.setBackgroundResource(0)
            view.mForeverLayout.setBackgroundResource(0)
            selectPrice = monthPrice
            selectProduct = MembershipProduct.MEMBER_MONTH
        }
        view.mSeasonLayout.onClick {
            view.mLimitText.hide()
            view.mMonthLayout.setBackgroundResource(0)
            view.mSeasonLayout.setBackgroundResource(R.drawable.ui_selector_end)
            view.mForeverLayout.setBackgroundResource(0)
            selectPrice = seasonPrice
            selectProduct = MembershipProduct.MEMBER_SEASON
        }
        view.mForeverLayout.onClick {
            view.mLimitText.show()
            view.mMonthLayout.setBackgroundResource(0)
            view.mSeasonLayout.setBackgroundResource(0)
            view.mForeverLayout.setBackgroundResource(R.drawable.ui_selector_center)
            selectPrice = foreverPrice
            selectProduct = MembershipProduct.MEMBER_FOREVER
        }
        // The dialog is dismissed before purchasing, so the progress dialog from startPurchase is
        // the only one visible.
        view.mPurchaseButton.onClick {
            dialog.dismiss()
            startPurchase(selectPrice, selectProduct)
        }
        dialog.show()
    }

    /**
     * Every call in this class omits method, so purchases started here use METHOD_ALIPAY.
     */
    private fun startPurchase(price: Double, product: MembershipProduct, method: PayMethod = PayMethod.METHOD_ALIPAY) {
        mProgress.setMessage(getString(R.string.loading_create))
        mProgress.show()
        presenter?.purchaseMember(price, product, method)
    }

    override fun onPayResult(price: Double, product: MembershipProduct, method: PayMethod, parameter: String) {
        // Reuses the progress dialog still showing from startPurchase and only changes its
        // message.
        mProgress.setMessage(getString(R.string.loading_purchase))
        // The trade number is the current epoch milliseconds followed by the phone, e.g.
        // 1700000000000 and 13800000000 concatenate into one string. The same value is passed to
        // both tracking calls.
        val tradeNo = "${System.currentTimeMillis()}${UserSession.phone}"
        UmengTracker.trackPaymentSubmit(this, UserSession.phone, tradeNo, price, product)
        val listener = object : WeChatPay.PayListener {
            override fun onSuccess() {
                UmengTracker.trackPaymentFinish(this@MemberActivity, UserSession.phone, tradeNo, price, product)
                // On success the progress dialog stays open and the user is reloaded through the
                // presenter; onMemberJoined or onError later dismisses it.
                presenter?.loadUser()
            }

            override fun onFailure(message: String?) {
                mProgress.dismiss()
                // Falls back to the generic failure text when the SDK supplies no message.
                if (message == null) {
                    Toast.makeText(this@MemberActivity, R.string.toast_purchase_failure, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@MemberActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Each method selects its own WeChatPay entry point, and both report to the same listener.
        // Any other PayMethod starts no payment and leaves the progress dialog open.
        if (method == PayMethod.METHOD_ALIPAY) {
            WeChatPay.payAsync(this, parameter, listener)
        }
        if (method == PayMethod.METHOD_WECHAT) {
            WeChatPay.payWithWeChat(this, parameter, listener)
        }
    }

    override fun onMemberJoined() {
        // refreshHeader runs before the toast so the header and button already reflect the new
        // level.
        refreshHeader()
        Toast.makeText(this, R.string.toast_purchase_success, Toast.LENGTH_SHORT).show()
        mProgress.dismiss()
    }

    override fun onError(t: Throwable) {
        // Errors without a message show no toast, but the progress dialog is still dismissed.
        t.message?.run {
            Toast.makeText(this@MemberActivity, this, Toast.LENGTH_SHORT).show()
        }
        mProgress.dismiss()
    }

}
