/*
 * Gates features behind membership: each check method returns true when the feature may be used
 * and false when it is blocked. With membership enabled in ConfigStore and UserSession.memberLevel
 * at 0, most checks block outright, while chat, date publishing and date attending add their own
 * conditions from SmsLimitStore, DateStore and the user's video status. A blocking check passes
 * its BenefitType to showBenefitDialog, which inflates one shared layout and picks the title,
 * description and buttons for that type. The videoDisabled flag lives in this singleton for the
 * whole process and only affects checkVideoPermission, while isDayChanged compares the stored
 * hello time with today and shows no dialog.
 */
package com.dorvelio.pepper.internal

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.ResourceIds
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.ui.mine.member.MemberActivity
import com.dorvelio.pepper.ui.mine.video.VideoActivity
import com.wanimal.travel.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.sdk25.coroutines.onClick

object MemberPermissionDialog {


    /**
     * Each value selects the description text in showBenefitDialog, and for DATE_ATTEND also the
     * title and the visible video button.
     */
    enum class BenefitType {
        CHAT, FILTER, DATE_PUBLISH, DATE_ATTEND, VISITOR, WATCH, PRIVATE, VIDEO, RECOMMEND, SUPER
    }

    /**
     * When true, the video benefit dialog is not shown
     */
    private var videoDisabled = false

    fun isVideoDisabled() = videoDisabled

    /**
     * Set before calling checkVideoPermission; true lets every user through that check even while
     * membership is enabled.
     */
    fun setVideoDisabled(disabled: Boolean) {
        videoDisabled = disabled
    }

    /**
     * Check if current user is blocked by content filter
     */
    fun checkFilterPermission(context: Context?): Boolean {
        // The same gate as the visitor, watch, private, recommend and super checks: any user with
        // memberLevel 0 is blocked while membership is enabled.
        return if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
            showBenefitDialog(context, BenefitType.FILTER)
            false
        } else {
            true
        }
    }

    /**
     * Check if current user is blocked by chat permission
     */
    fun checkChatPermission(context: Context?, phone: String): Boolean {
        // Unlike the other checks, a null context returns false even for members, and no dialog is
        // requested.
        return if (context != null) {
            if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
                // Phones this free user has already messaged, looked up by the user's own phone.
                val smsLimit = SmsLimitStore.getLimit(UserSession.phone).phones
                // Blocked only when at least 3 phones are recorded, this phone is not among them
                // and it is neither of the two ImConfig ids; with A, B and C stored, messaging B
                // passes while messaging D shows the CHAT dialog.
                if (smsLimit.size >= 3 && !smsLimit.contains(phone) && phone != ImConfig.fourthId && phone != ImConfig.firstId) {
                    showBenefitDialog(context, BenefitType.CHAT)
                    false
                } else {
                    true
                }
            } else {
                true
            }
        } else {
            false
        }
    }


    /**
     * Check if current user is blocked by date limitation
     */
    fun checkDatePublishPermission(context: Context?): Boolean {
        if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
            // Timestamp in milliseconds from DateStore for this user, compared by calendar day
            // below.
            val dateLimitApi: Long = DateStore.getDate(UserSession.phone)
            val dateNew: Date = Date(System.currentTimeMillis())        //此时此刻
            // The calendar dates are compared, in the device's default time zone. Locale.CHINA
            // still formats ASCII digits, so parseInt succeeds.
            val dayDate: String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(dateNew)
            val dayLong: Int = Integer.parseInt(dayDate)                //此时此刻是多少号

            val dayCreate: String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(dateLimitApi))
            // Formatting as yyyyMMdd and parsing gives comparable integers; a stored time from
            // earlier today yields the same number as now, so a free user stays blocked for the
            // rest of that day and passes again from the next day.
            val dayCreateLong: Int = Integer.parseInt(dayCreate)       //约会创建那一刻是多少号

            //判断今天是否是创建约会那天，如果是，提醒购买会籍
            if (dayLong == dayCreateLong) {
                showBenefitDialog(context, BenefitType.DATE_PUBLISH)
                return false
            }
        }
        return true
    }


    /**
     * Check if the date differs from the stored hello time
     */
    fun isDayChanged() : Boolean{
        // Same date comparison as checkDatePublishPermission, against the stored hello time:
        // stored the 5th and today the 6th gives true, stored today gives false.
        val dateLimitApi: Long = HelloStore.getHello(UserSession.phone).time
        // Unlike the check methods, this reads no membership state and shows no dialog.
        val dateNew: Date = Date(System.currentTimeMillis())        //此时此刻
        val dayDate: String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(dateNew)
        val dayLong: Int = Integer.parseInt(dayDate)                //此时此刻是多少号

        val dayCreate: String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(dateLimitApi))
        val dayCreateLong: Int = Integer.parseInt(dayCreate)       //创建那一刻是多少号

        //判断今天是否是创建那天
        if (dayLong != dayCreateLong) {
            return true
        }
        return false
    }

    /**
     * Check if current user is blocked by date limitation
     */
    fun checkDateAttendPermission(context: Context?): Boolean {
        return if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
            // A free user may still attend when UserSession.videoStatus is 1; any other status
            // shows the DATE_ATTEND dialog, whose video button leads to verification.
            if (UserSession.videoStatus != 1) {
                showBenefitDialog(context, BenefitType.DATE_ATTEND)
                false
            } else {
                true
            }
        } else {
            true
        }
    }


    /**
     * Check if current user is blocked by visitor permission
     */
    fun checkVisitorPermission(context: Context?): Boolean {
        return if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
            showBenefitDialog(context, BenefitType.VISITOR)
            false
        } else {
            true
        }
    }


    /**
     * Check if current user is blocked by watch permission
     */
    fun checkWatchPermission(context: Context?): Boolean {
        return if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
            showBenefitDialog(context, BenefitType.WATCH)
            false
        } else {
            true
        }
    }


    /**
     * Check if current user is blocked by private permission
     */
    fun checkPrivatePermission(context: Context?): Boolean {
        return if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
            showBenefitDialog(context, BenefitType.PRIVATE)
            false
        } else {
            true
        }
    }

    /**
     * Check if current is blocked  by 视频认证限制
     */
    fun checkVideoPermission(context: Context?): Boolean {
        // With videoDisabled true the member level is never consulted and every user passes.
        return if (ConfigStore.isMemberEnabled && !videoDisabled && UserSession.memberLevel == 0) {
            showBenefitDialog(context, BenefitType.VIDEO)
            false
        } else {
            true
        }
    }


    fun checkRecommendPermission(context: Context?): Boolean {
        return if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
            showBenefitDialog(context, BenefitType.RECOMMEND)
            false
        } else {
            true
        }
    }

    fun checkSuperPermission(context: Context?): Boolean {
        return if (ConfigStore.isMemberEnabled && UserSession.memberLevel == 0) {
            showBenefitDialog(context, BenefitType.SUPER)
            false
        } else {
            true
        }
    }

    /**
     * Builds and shows the upgrade dialog for a blocked check; with a null context nothing is
     * shown, yet every check except checkChatPermission still returns false.
     */
    @SuppressLint("InflateParams")
    private fun showBenefitDialog(context: Context?, type: BenefitType) {
        if (context != null) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_permission, null)
            // Built before the button handlers are attached so each handler can dismiss it.
            val dialog = MaterialDialog.Builder(context)
                    .customView(view, false)
                    .build()

            var titleRes = R.string.member_title_upgrade
            // Left uninitialised: the when below covers every BenefitType and assigns it in each
            // branch, so a new enum value needs its own branch here.
            var descriptionRes: Int
            context.apply {
                // Only DATE_ATTEND shows the video button and switches the title; every other
                // branch hides the button and keeps member_title_upgrade.
                when (type) {
                    BenefitType.CHAT -> {
                        descriptionRes = R.string.member_benefit_chat
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                    BenefitType.FILTER -> {
                        descriptionRes = R.string.member_benefit_filter
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                    BenefitType.DATE_PUBLISH -> {
                        descriptionRes = R.string.member_benefit_date
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                    BenefitType.DATE_ATTEND -> {
                        titleRes = R.string.member_title_upgrade_and_cert
                        descriptionRes = R.string.member_benefit_date_attend
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).apply {
                            showView()
                            onClick {
                                // Reads videoStatus from loadUser() rather than from
                                // UserSession.videoStatus used by checkDateAttendPermission;
                                // status 2 shows a toast instead of opening VideoActivity.
                                if (UserSession.loadUser()!!.videoStatus == 2) {
                                    Toast.makeText(context, R.string.text_video_ring, Toast.LENGTH_SHORT).show()
                                } else {
                                    VideoActivity.start(context)
                                }
                                // Dismissed whichever branch ran.
                                dialog.dismiss()
                            }
                        }
                    }
                    BenefitType.VISITOR -> {
                        descriptionRes = R.string.member_benefit_visitor
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                    BenefitType.WATCH -> {
                        descriptionRes = R.string.member_benefit_watch
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                    BenefitType.PRIVATE -> {
                        descriptionRes = R.string.member_benefit_private
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                    BenefitType.VIDEO -> {
                        descriptionRes = R.string.member_benefit_video
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                    BenefitType.RECOMMEND -> {
                        descriptionRes = R.string.member_benefit_recommend
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                    BenefitType.SUPER -> {
                        descriptionRes = R.string.member_benefit_super
                        view.findViewById<Button>(ResourceIds.ViewIds.mVideoButton).setViewHidden()
                    }
                }
            }
            view.findViewById<TextView>(ResourceIds.ViewIds.mTitleText).apply {
                setText(titleRes)
            }
            view.findViewById<TextView>(ResourceIds.ViewIds.mDescriptionText).apply {
                setText(descriptionRes)
            }
            // Shown for every type; opens MemberActivity with true and closes the dialog.
            view.findViewById<Button>(ResourceIds.ViewIds.mUpgradeButton).onClick {
                MemberActivity.start(context, true)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

}
