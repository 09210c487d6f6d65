/*
 * Shows one date posting fetched by id. initViews reads the id from the launching intent and asks
 * the presenter to load it. The presenter answers through showDate, onError, onDeleted and
 * onAttended. showDate stores the item in the lateinit field, then binds the poster's profile, the
 * date fields and the action buttons, so anything reading date must run only after a successful
 * load. A ForceEvent closes the screen.
 */
package com.dorvelio.pepper.ui.date.detail

import android.annotation.SuppressLint
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.formatTimeAgo
import com.dorvelio.pepper.ext.formatTimestamp
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.DateItem
import com.dorvelio.pepper.ui.message.chat.ChatActivity
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_date_detail.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.toast

class DateDetailActivity : BaseActivity<DateDetailPresenter>(true), DateDetailContract.DateDetailView {

    /**
     * Set only in showDate; because it is lateinit, reading it before the first successful load
     * throws.
     */
    private lateinit var date: DateItem
    private var dateId: Int = 0

    companion object {
        fun start(context: Context?, dateId: Int) {
            // The id travels under the "user" extra key, which initViews reads back, so both
            // places must use the same key.
            context?.startActivity<DateDetailActivity>("user" to dateId)
        }
    }

    override fun getLayoutId() = R.layout.activity_date_detail

    override fun createPresenter() = DateDetailPresenter()

    /**
     * Any ForceEvent delivered to this handler finishes the activity, whatever its content.
     */
    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        // Falls back to 0 when the extra is missing, and that 0 is passed to loadDate unchanged.
        dateId = intent.getIntExtra("user", 0)

        mBackImage.onClick {
            finish()
        }

        mRefresh.run {
            setOnRefreshListener {
                presenter?.loadDate(dateId)
            }
            // The spinner is set on by hand for this first load; showDate or onError turns it off.
            isRefreshing = true
        }

        presenter?.loadDate(dateId)
    }

    @SuppressLint("")
    private fun bindUserInfo() {
        mAvatarImage.run {
            loadImage(date.userAvatar, crop = true)
        }
        mNickText.run {
            text = date.userNick
            // Any nonzero member level colors the nickname with the accent color.
            textColorResource =
                if (date.userMemberLevel != 0) R.color.accent
                else R.color.text
        }
        mInfoText.text = "${date.userAge}" + "" +
                "${date.userConstellation}"
        // Level 0 hides the badge, level 1 shows the normal badge, and any other value shows the
        // full one; for example, level 2 gets ic_member.
        if (date.userMemberLevel == 0) {
            mMemberImage.setViewHidden()
        } else {
            mMemberImage.showView()
            mMemberImage.imageResource =
                if (date.userMemberLevel == 1) R.drawable.ic_member_normal
                else R.drawable.ic_member
        }
    }

    private fun bindDateInfo() {
        mTitleText.text = date.title
        mTypeText.text = date.type
        mTimeText.text = date.time.formatTimestamp("")
        mLocationText.text = date.location
        mExtraText.text = date.createdAt.formatTimeAgo()
        // The divider and memo block are hidden together when the memo is null or empty, so no
        // empty section remains.
        if (date.memo.isNullOrEmpty()) {
            mMemoDivider.setViewHidden()
            mMemoLayout.setViewHidden()
        } else {
            mMemoDivider.showView()
            mMemoLayout.showView()
            mMemoText.text = date.memo
        }
    }

    private fun bindActionButtons() {
        // When the poster is the signed-in user, chat is hidden and the extra button becomes
        // delete.
        if (date.userId == UserSession.userId) {
            // 是自己
            mChatImage.setViewHidden()
            mExtraImage.run {
                imageResource = R.drawable.bt_delete
                onClick { showDeleteDialog() }
            }
        } else {
            mChatImage.showView()
            mChatImage.onClick {
                ChatActivity.start(this@DateDetailActivity, date.userId, date.userNick,
                        date.userAvatar, date.userPhone)
            }
            // Attend is offered only for status -1 or 2; for example, status 0 hides it. Every
            // branch sets visibility explicitly because this runs again on each reload.
            if (date.status != -1 && date.status != 2) {
                mExtraImage.setViewHidden()
            } else {
                mExtraImage.showView()
                mExtraImage.imageResource = R.drawable.bt_attend
                mExtraImage.onClick {
                    // The attend dialog opens only when the permission check returns true.
                    if (MemberPermissionDialog.checkDateAttendPermission(this@DateDetailActivity)) {
                        showAttendDialog()
                    }
                }
            }
        }
    }

    private fun showDeleteDialog() {
        // Confirming deletes by the id from the intent, not by a field of the loaded item.
        MaterialDialog.Builder(this)
                .content(R.string.dialog_delete_content_date)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    presenter?.deleteDate(dateId)
                })
                .show()
    }

    private fun showAttendDialog() {
        MaterialDialog.Builder(this)
                .content(R.string.dialog_date_attend)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    presenter?.attendDate(dateId)
                })
                .show()
    }

    override fun showDate(date: DateItem) {
        this.date = date
        // Stops the spinner started by initViews, pull-to-refresh or onAttended.
        mRefresh.isRefreshing = false
        bindUserInfo()
        bindDateInfo()
        bindActionButtons()
    }

    override fun onError(error: Throwable) {
        // The toast appears only when the error has a message, but the spinner is stopped either
        // way.
        error.message?.run { toast(this) }
        mRefresh.isRefreshing = false
    }

    override fun onDeleted() {
        toast(R.string.toast_delete_success)
        finish()
    }

    override fun onAttended() {
        toast(R.string.toast_apply_success)
        // Reloads after attending so the new status rebinds the buttons, with the spinner shown
        // meanwhile.
        mRefresh.isRefreshing = true
        presenter?.loadDate(dateId)
    }

}
