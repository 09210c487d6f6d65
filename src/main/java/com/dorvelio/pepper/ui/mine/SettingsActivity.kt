/*
 * Shows the settings screen and wires each row of its layout to a click action. Rows open the
 * blacklist, feedback, help or agreement screens, flip the notification switch, show a cache
 * toast, or ask the user to confirm signing out. The activity closes itself after a confirmed
 * sign-out or whenever a ForceEvent is delivered through EventBus.
 */
package com.dorvelio.pepper.ui.mine

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.internal.NotificationHelper
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.ui.WebBrowserActivity
import com.dorvelio.pepper.ui.mine.blacklist.BlacklistActivity
import com.dorvelio.pepper.ui.mine.feedback.FeedbackActivity
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_mine_settings.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class SettingsActivity : BaseActivity<BasePresenter<*>>(true) {

    companion object {
        /**
         * With a null context the safe call skips startActivity, so nothing opens.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_mine_settings

    // This screen works without a presenter
    override fun createPresenter() = null

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        // The event's content is ignored: any ForceEvent closes this screen.
        finish()
    }

    override fun initViews() {
        mTitleText.setText(R.string.title_settings)
        mBackImage.onClick { finish() }
        // Tapping anywhere on the row inverts the switch's current checked state, the same as
        // tapping the switch.
        mNotificationLayout.onClick { mNotificationSwitch.isChecked = !mNotificationSwitch.isChecked }
        mBlacklistLayout.onClick { BlacklistActivity.start(this@SettingsActivity) }
        mFeedbackLayout.onClick { FeedbackActivity.start(this@SettingsActivity) }
        // The help and agreement rows both open the in-app browser with two arguments taken from
        // string resources.
        mHelpLayout.onClick { WebBrowserActivity.start(this@SettingsActivity, getString(R.string.text_settings_help), getString(R.string.app_help)) }
        mCleanLayout.onClick { Toast.makeText(this@SettingsActivity, R.string.toast_cache, Toast.LENGTH_SHORT).show() }
        mAgreementLayout.onClick { WebBrowserActivity.start(this@SettingsActivity, getString(R.string.text_agreement), getString(R.string.app_agreement)) }
        mSignoutButton.onClick { showSignoutDialog() }
    }

    /**
     * Only the positive button acts; cancelling just dismisses the dialog and leaves the session
     * alone.
     */
    private fun showSignoutDialog() {
        MaterialDialog.Builder(this)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .content(R.string.text_signout)
                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    NotificationHelper.cancelAllNotifications(this)
                    UserSession.clearUser(true)
                    // Settings closes once the notifications are cancelled and the session is
                    // cleared.
                    finish()
                })
                .show()
    }
}
