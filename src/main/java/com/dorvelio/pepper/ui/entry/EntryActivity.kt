/*
 * Entry screen that asks for permissions and then routes the user. initViews starts the request
 * through EntryActivityPermissionsDispatcher, and onRequestPermissionsResult hands the outcome
 * back to it. The public initButtons, showPermissionDialog and showExitDialog are the follow-up
 * steps. initButtons sends a user with a stored session straight to ContainerActivity and closes
 * this screen. Otherwise it wires sign-in, sign-up and a guest path that picks a role through a
 * dialog. Event handlers open the sign-in or sign-up screens, and they close this one on
 * ContainerLaunchEvent or ForceEvent.
 */
package com.dorvelio.pepper.ui.entry

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.event.ContainerLaunchEvent
import com.dorvelio.pepper.event.SignInEvent
import com.dorvelio.pepper.event.SignUpEvent
import com.dorvelio.pepper.ext.loadResourceImage
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.ui.container.ContainerActivity
import com.dorvelio.pepper.ui.entry.signin.SigninActivity
import com.dorvelio.pepper.ui.entry.signup.SignupActivity
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_entry_entry.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class EntryActivity: BaseActivity<BasePresenter<*>>(true) {
    override fun getLayoutId(): Int {
        return R.layout.activity_entry_entry
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun initViews() {
        mBackImage.loadResourceImage(R.drawable.ui_back)
        EntryActivityPermissionsDispatcher.requestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The base class sees the result first, and then the dispatcher receives the request code
        // and grant results.
        EntryActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults)
    }

    fun initButtons() {
        // The buttons are made visible before the session check, so this also happens on the
        // stored-user path that finishes right away.
        mSignupButton.showView()
        mSigninButton.showView()
        mViewButton.showView()

        val user = UserSession.loadUser()
        if (user != null) {
            // A stored user re-enables video, which undoes the disabled flag that the guest path
            // sets.
            MemberPermissionDialog.setVideoDisabled(false)
            ContainerActivity.start(this)
            finish()
        } else {
            // 基础事件监听
            mSigninButton.onClick {
                onSigninEvent(SignInEvent())
            }

            mSignupButton.onClick {
                onSignupEvent(SignUpEvent())
            }

            mViewButton.onClick {
                showGenderDialog()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<EntryActivity>()
        }
    }

    fun showPermissionDialog() {
        // The dialog is not cancelable, so confirming is the only way out, and confirming starts
        // the permission request again.
        MaterialDialog.Builder(this)
            .cancelable(false)
            .content(R.string.text_permission)
            .positiveText(R.string.dialog_confirm)
            .onPositive { _, _ -> EntryActivityPermissionsDispatcher.requestPermissions(this) }
            .show()
    }

    fun showExitDialog() {
        // The dialog is not cancelable, and confirming only closes this screen.
        MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.text_permission)
                .positiveText(R.string.dialog_confirm)
                .onPositive { _, _ -> finish() }
                .show()
    }

    @Subscribe
    fun onSignupEvent(@Suppress("UNUSED_PARAMETER") event: SignUpEvent) {
        SignupActivity.start(this)
    }

    @Subscribe
    fun onSigninEvent(@Suppress("UNUSED_PARAMETER") event: SignInEvent) {
        SigninActivity.start(this, null)
    }

    @Subscribe
    fun onContainerLaunchEvent(@Suppress("UNUSED_PARAMETER") event: ContainerLaunchEvent) {
        finish()
    }

    @Subscribe
    fun onForceEvent(@Suppress("UNUSED_PARAMETER") event: ForceEvent) {
        finish()
    }

    private fun showGenderDialog() {
        MaterialDialog.Builder(this)
            .items(listOf("我是男生", "我是女生"))
            .itemsCallback { _, _, which, _ ->
                MemberPermissionDialog.setVideoDisabled(true)
                UserSession.setPhone("")
                // The value which is the index of the tapped item in the list above. Index 0 gives
                // the first role string, and any other index gives the second.
                val role = if (0 == which) {
                    "男"
                } else {
                    "女"
                }
                UserSession.setRole(role)
                ContainerActivity.start(this)
            }
            .show()
    }
}
